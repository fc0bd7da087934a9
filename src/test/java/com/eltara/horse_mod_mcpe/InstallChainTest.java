/*
 * Drives one item through the install chain: three stage screens, each built from the intent the
 * one before started, and then ItemLoadingActivity. On each screen the test checks that the item
 * image and name show, that both stage labels end at "100% OK" and that the same four extras are
 * passed on. runUntilShown pumps the main looper until a result button appears, text reads a
 * label, and itemIntent builds the intent every step is compared against. The second test checks
 * that LoadingAdActivity's rate prompt shows once until its preferences are cleared, and that it
 * routes four stars to the store page and three to a toast.
 */
package com.eltara.horse_mod_mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The item install chain and the rate prompt of LoadingAdActivity. */
@RunWith(RobolectricTestRunner.class)
public class InstallChainTest {

    /** Runs the main looper while a worker thread posts progress, until the view shows. */
    static void runUntilShown(Activity activity, int viewId) throws InterruptedException {
        View view = activity.findViewById(viewId);
        // Each pass idles the looper and then sleeps 5 ms, so up to 2000 passes give background
        // work about ten seconds to post its result. The visibility is rechecked before every
        // pass, and the loop stops as soon as the view shows.
        for (int i = 0; i < 2000 && view.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // If the limit is reached with the view still hidden, this assert fails the test instead
        // of letting it go on with unfinished stages.
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    static Intent itemIntent(Class<?> screen, String name) {
        // The intent is addressed by class name within the app's package, so the whole intent,
        // with its four extras, can be compared string for string through toUri with the intents
        // the screens start.
        return new Intent().setClassName("com.eltara.horse_mod_mcpe", screen.getName())
                .putExtra("sumyjfyvgf5dvkfl", "2").putExtra("t5hjn9jfgs", "for")
                .putExtra("Ovsj9hvxo", "4").putExtra("gpq98e9ure8", name);
    }

    @Test
    public void eachScreenShowsTheItemRunsItsStagesAndPassesItOn() throws Exception {
        // The name comes from the app's resources. R.string.Zktg3et with group "2" is what
        // MenusTest expects MainMenuActivity2 to send, so the chain begins from that menu's
        // intent.
        String name = Robolectric.setupActivity(MainActivity.class).getString(R.string.Zktg3et);
        Intent intent = itemIntent(LoadingAdActivity.class, name);
        Class<?>[] chain = {LoadingAdActivity.class, HorseLoaderActivity.class, LoadingActivity.class};
        // starts[i] is the button that begins the stages on chain[i], so the two arrays must stay
        // in the same order.
        int[] starts = {R.id.Jhgxdb7uwy6zgu3, R.id.Dfsserzeritczvi, R.id.yc26b3znf};
        for (int i = 0; i < chain.length; i++) {
            Activity screen = Robolectric.buildActivity(chain[i].asSubclass(Activity.class), intent).setup().get();
            assertNotNull(((ImageView) screen.findViewById(R.id.Q6jvex0u)).getDrawable());
            assertTrue(text(screen, R.id.vh6ao3ydaq0sak).endsWith(" " + name));
            screen.findViewById(starts[i]).performClick();
            // Both stage labels are read only after the continue button is visible, because the
            // stages finish on a worker thread.
            runUntilShown(screen, R.id.M6vfbwqd0tv);
            assertEquals("100% OK", text(screen, R.id.Opvh3cxzbixigbv6));
            assertEquals("100% OK", text(screen, R.id.xseypzh0y));

            screen.findViewById(R.id.M6vfbwqd0tv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity takes the started intent off Robolectric's queue, so each
            // pass sees only what this screen started.
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Comparing toUri strings checks the class and all four extras at once. Pass 0 expects
            // HorseLoaderActivity, pass 1 LoadingActivity and pass 2, the last,
            // ItemLoadingActivity, each with the item's extras unchanged.
            assertEquals(itemIntent(i + 1 < chain.length ? chain[i + 1] : ItemLoadingActivity.class, name)
                    .toUri(0), next.toUri(0));
            // The next screen is built from the intent this screen actually started, so an extra
            // it drops or alters shows up on the next pass.
            intent = next;
        }

        Activity last = Robolectric.buildActivity(ItemLoadingActivity.class, intent).setup().get();
        assertNotNull(((ImageView) last.findViewById(R.id.Q6jvex0u)).getDrawable());
        // ItemLoadingActivity needs no start click: its stages run on their own until the close
        // button iz7z6e43rysenp shows.
        runUntilShown(last, R.id.iz7z6e43rysenp);
        assertEquals(View.VISIBLE, last.findViewById(R.id.Qbxp8ripwelxqpdq).getVisibility());
        assertTrue(text(last, R.id.Qbxp8ripwelxqpdq).contains(" " + name + " "));
        assertEquals("100% OK", text(last, R.id.Opvh3cxzbixigbv6));
        last.findViewById(R.id.iz7z6e43rysenp).performClick();
        // Idling lets any work the close click posts run before the finish is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(last.isFinishing());
    }

    /**
     * Builds a fresh LoadingAdActivity, which shows the rate prompt during setup, sets the
     * prompt's star bar and presses its positive button. The screen is returned so the caller can
     * read what it started.
     */
    private static Activity rate(float stars) {
        Activity screen = Robolectric.buildActivity(LoadingAdActivity.class, itemIntent(LoadingAdActivity.class, "x"))
                .setup().get();
        // This relies on setup leaving the rate prompt as the newest dialog. If no prompt shows,
        // this is null and the next line throws.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.O0ygvc5xeiimqf)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void ratePromptShowsOnceAndSendsGoodRatingsToTheStore() {
        // With four stars, the positive button must open the app's own market page.
        Activity rated = rate(4);
        assertEquals(Uri.parse("market://details?id=com.eltara.horse_mod_mcpe"),
                shadowOf(rated).getNextStartedActivity().getData());
        // A second LoadingAdActivity after a rating shows no further prompt, so the count stays at
        // the one dialog shown by rate(4).
        Robolectric.buildActivity(LoadingAdActivity.class, itemIntent(LoadingAdActivity.class, "x")).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Clearing the "vcxyrgafuuvq" preferences forgets the earlier rating, so the prompt shows
        // again. commit writes at once, before the next screen is built.
        rated.getSharedPreferences("vcxyrgafuuvq", Context.MODE_PRIVATE).edit().clear().commit();
        Activity low = rate(3);
        // Three stars lead not to the store but to a toast with the R.string.Y2nsz6fz9 text, so
        // the split between the two paths lies between three and four stars.
        assertEquals(low.getString(R.string.Y2nsz6fz9), ShadowToast.getTextOfLatestToast());
    }
}
