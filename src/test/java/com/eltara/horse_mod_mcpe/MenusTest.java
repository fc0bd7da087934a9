/*
 * Tests the menu screens and how they handle ads. Each test builds screens with Robolectric and
 * drives them by clicks. idle runs work posted to the main looper, clickAndGetStarted pairs a
 * click with reading the intent it started, and chooseInConsentForm presses a button on the newest
 * platform AlertDialog, which is how the ConsentForm stub presents the choice. Two tests reach
 * into each screen in AD_SCREENS by reflection, reading its held interstitial, the callback on
 * that ad and its personalizedAds flag, so those private field names are part of what is tested.
 */
package com.eltara.horse_mod_mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/** The main menu, the item menus, the info screen, the privacy link, ad consent. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent clickAndGetStarted(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        idle();
        // Returns null when the click started nothing. Each call also removes the intent it
        // returns from Robolectric's queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The close button shows the interstitial loaded at start; the screen closes once it is closed. */
    private static void assertClosesAfterTheHeldAd(Activity screen) {
        // The first idle lets start-up work finish before the click. The check between the click
        // and the second idle proves the screen does not close during the click itself, only after
        // the posted work runs.
        idle();
        screen.findViewById(R.id.iz7z6e43rysenp).performClick();
        assertFalse(screen.isFinishing());
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mainMenuShowsContentOnceTheAdSettlesAndOpensEachScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rnnllwsgaz0ltb).getVisibility());
        // Right after setup, the content view rnnllwsgaz0ltb is visible and mnmo7phmqbejnb is
        // gone.
        assertEquals(View.GONE, main.findViewById(R.id.mnmo7phmqbejnb).getVisibility());

        int[] buttons = {R.id.Vb883dm2tp, R.id.ojzjawv, R.id.g9cthnxjo68ijiwi, R.id.hemgxjf};
        Class<?>[] screens = {MainMenuActivity.class, MainMenuActivity2.class, AdMenuActivity.class, InfoActivity.class};
        // buttons[i] must open screens[i]; for example, the third button, g9cthnxjo68ijiwi, opens
        // AdMenuActivity.
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i].getName(), clickAndGetStarted(main, buttons[i]).getComponent().getClassName());
        }
        main.findViewById(R.id.Mvssajlyxqj).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void itemMenusOpenTheInstallChainWithTheirItemAndCloseAfterTheAd() {
        Class<?>[] menus = {MainMenuActivity.class, MainMenuActivity2.class, AdMenuActivity.class};
        // Expected values: MainMenuActivity sends group "1" with R.string.Zf4bgwnl2aysf,
        // MainMenuActivity2 group "2" with R.string.Zktg3et, and AdMenuActivity group "3" with
        // R.string.h5etkibmca8uo. The other two extras are the same for all three menus.
        String[] groups = {"1", "2", "3"};
        int[] names = {R.string.Zf4bgwnl2aysf, R.string.Zktg3et, R.string.h5etkibmca8uo};
        for (int i = 0; i < menus.length; i++) {
            Activity menu = Robolectric.buildActivity(menus[i].asSubclass(Activity.class)).setup().get();
            idle();
            Intent item = clickAndGetStarted(menu, R.id.rhtd92wqnavg);
            assertEquals(LoadingAdActivity.class.getName(), item.getComponent().getClassName());
            assertEquals(groups[i], item.getStringExtra("sumyjfyvgf5dvkfl"));
            assertEquals("for", item.getStringExtra("t5hjn9jfgs"));
            assertEquals("4", item.getStringExtra("Ovsj9hvxo"));
            assertEquals(menu.getString(names[i]), item.getStringExtra("gpq98e9ure8"));

            // A second instance of the same menu is built, so the close check starts on a screen
            // that no click has reached yet.
            assertClosesAfterTheHeldAd(Robolectric.buildActivity(menus[i].asSubclass(Activity.class)).setup().get());
        }
    }

    @Test
    public void infoScreenShowsContentAndBackClosesItAfterTheAd() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, info.findViewById(R.id.rnnllwsgaz0ltb).getVisibility());
        assertClosesAfterTheHeldAd(info);
    }

    @Test
    public void privacyLinkOpensThePolicyAndIsHarmlessWithoutABrowser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Uri policy = Uri.parse(main.getString(R.string.wapejmf));
        Intent button = clickAndGetStarted(main, R.id.o7srz7rwzyjv);
        // Both the button and the options item must open the policy from R.string.wapejmf with
        // ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, button.getAction());
        assertEquals(policy, button.getData());
        shadowOf(main).clickMenuItem(R.id.Hpwe6tauyc);
        assertEquals(policy, shadowOf(main).getNextStartedActivity().getData());

        // From here on, Robolectric makes startActivity throw ActivityNotFoundException when
        // nothing resolves the intent, as on a device without a browser. The test passes only if
        // neither click lets that exception escape and main stays open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.o7srz7rwzyjv).performClick();
        shadowOf(main).clickMenuItem(R.id.Hpwe6tauyc);
        assertFalse(main.isFinishing());
    }

    @Test
    public void consentButtonAndMenuItemStoreTheChoice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.Ol9l4xawcz).performClick();
        idle();
        chooseInConsentForm(DialogInterface.BUTTON_NEGATIVE);
        // Each read uses the opposite of the expected value as its default, so a choice that was
        // never written fails the check.
        assertFalse(main.getSharedPreferences("T2ffz8t657e221r", Context.MODE_PRIVATE).getBoolean("R0mjhnx6xncyg", true));

        shadowOf(main).clickMenuItem(R.id.z0o6fp3i);
        idle();
        chooseInConsentForm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.getSharedPreferences("T2ffz8t657e221r", Context.MODE_PRIVATE).getBoolean("R0mjhnx6xncyg", false));
    }

    /** Every screen that holds an interstitial and asks for ad consent from its menu. */
    private static final Class<?>[] AD_SCREENS = {MainActivity.class, MainMenuActivity.class, MainMenuActivity2.class,
            AdMenuActivity.class, InfoActivity.class, LoadingAdActivity.class, HorseLoaderActivity.class,
            LoadingActivity.class, ItemLoadingActivity.class};

    private static Activity start(Class<?> screen) {
        // Every screen is started with InstallChainTest's item intent, aimed at its own class and
        // carrying the item name "x".
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), InstallChainTest.itemIntent(screen, "x"))
                .setup().get();
    }

    private static Field field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses, so the
        // field must be declared there or this throws NoSuchFieldException. setAccessible lets
        // private fields be read.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The ad SDK reports that the held interstitial could not be shown, as for an expired ad. */
    private static void failToShowHeldAd(Activity screen) throws Exception {
        // Reads the screen's interstitialAd, then the callback field held on that ad object, and
        // calls the callback's failure method directly.
        Object ad = field(screen, "interstitialAd").get(screen);
        ((FullScreenContentCallback) field(ad, "callback").get(ad))
                .onAdFailedToShowFullScreenContent(new AdError("expired"));
    }

    @Test
    public void anAdThatFailsToShowIsDroppedSoEachScreenStillCloses() throws Exception {
        // MainActivity, first in the list, opens screens after its ad and does not close.
        for (int i = 1; i < AD_SCREENS.length; i++) {
            Activity screen = start(AD_SCREENS[i]);
            idle();
            failToShowHeldAd(screen);
            // No idle follows the failure call, so each screen must start finishing inside the
            // callback itself.
            assertTrue(AD_SCREENS[i].getSimpleName(), screen.isFinishing());
        }
    }

    /** Whether the screen's ad requests go out personalized, the flag each screen keeps for them. */
    private static boolean personalized(Activity screen) throws Exception {
        return field(screen, "personalizedAds").getBoolean(screen);
    }

    @Test
    public void adsArePersonalizedOnlyAfterConsentAndFollowEachNewChoiceAtOnce() throws Exception {
        for (Class<?> screenClass : AD_SCREENS) {
            // Preferences outlive a single screen, so the consent choice is cleared before each
            // class to start from no choice.
            RuntimeEnvironment.getApplication().getSharedPreferences("T2ffz8t657e221r", Context.MODE_PRIVATE).edit().clear().commit();
            Activity screen = start(screenClass);
            // With no stored choice, the flag starts false on every screen.
            assertFalse(screenClass.getSimpleName(), personalized(screen));
            int[] choices = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
            // Positive comes first, so the negative choice that follows proves the flag turns back
            // off. Each value is read right after its choice, without rebuilding the screen.
            for (int choice : choices) {
                shadowOf(screen).clickMenuItem(R.id.z0o6fp3i);
                idle();
                chooseInConsentForm(choice);
                assertEquals(screenClass.getSimpleName(), choice == DialogInterface.BUTTON_POSITIVE, personalized(screen));
            }
        }
    }

    static void chooseInConsentForm(int button) {
        // The ConsentForm stub builds a platform android.app.AlertDialog, which ShadowAlertDialog
        // tracks. getButton gives null for an option the form did not add, and the click then
        // throws.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        form.getButton(button).performClick();
        // Idling lets work posted after the choice run before the caller checks stored values.
        idle();
    }
}
