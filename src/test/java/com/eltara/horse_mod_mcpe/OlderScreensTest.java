/*
 * Tests a second set of screens: MenuActivity and HorseSelectActivity, which open PreviewActivity
 * with their horse, and PreviewActivity, which runs its stages and then opens LoadingActivity.
 * preview builds the PreviewActivity intent with its own four extra keys, which differ from
 * InstallChainTest's, while the stage wait and label reading come from InstallChainTest. The
 * options test checks ad consent and the store link on all three screens.
 */
package com.eltara.horse_mod_mcpe;

import static com.eltara.horse_mod_mcpe.InstallChainTest.runUntilShown;
import static com.eltara.horse_mod_mcpe.InstallChainTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The older version's menus, its preview screen and their options. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    private static Intent preview(String group, String index, String name) {
        return new Intent().setClassName("com.eltara.horse_mod_mcpe", PreviewActivity.class.getName())
                .putExtra("p4x7f9exbxwtzd", group).putExtra("orfnjlmepoyxhko", "for")
                .putExtra("Sxljdpacjti7te2w", index).putExtra("dpbwqrnhg", name);
    }

    @Test
    public void olderMenusOpenPreviewWithTheirHorseAndBackClosesThem() {
        Class<?>[] menus = {MenuActivity.class, HorseSelectActivity.class};
        // MenuActivity must send group "3" and HorseSelectActivity group "1", both with index "4"
        // and their own name resource.
        String[] groups = {"3", "1"};
        int[] names = {R.string.Q0tkmf6wyuxeo, R.string.xrwhgym2u3f2p};
        for (int i = 0; i < menus.length; i++) {
            Activity menu = Robolectric.buildActivity(menus[i].asSubclass(Activity.class)).setup().get();
            menu.findViewById(R.id.hliffjw3gggydidk).performClick();
            // No idle comes between the click and the read, so the menu must start PreviewActivity
            // within the click.
            assertEquals(preview(groups[i], "4", menu.getString(names[i])).toUri(0),
                    shadowOf(menu).getNextStartedActivity().toUri(0));
            menu.findViewById(R.id.Axjclquhniim77l6).performClick();
            assertTrue(menu.isFinishing());
        }
    }

    @Test
    public void previewRunsItsStagesAndRestartOpensLoadingWithTheSameHorse() throws Exception {
        Activity screen = Robolectric.buildActivity(PreviewActivity.class, preview("3", "2", "Bay")).setup().get();
        // The first preview opened in a test shows a platform fragment tagged "custom-dialog".
        assertNotNull(screen.getFragmentManager().findFragmentByTag("custom-dialog"));
        assertNotNull(((ImageView) screen.findViewById(R.id.jwe7hxj2nsbs)).getDrawable());
        assertTrue(text(screen, R.id.Ssbpt77ivobgk5qy).endsWith(" Bay"));
        screen.findViewById(R.id.evstxlbrefcqu).performClick();
        runUntilShown(screen, R.id.Dmy0kt70m6klkawi);
        assertEquals("100% OK", text(screen, R.id.iy1vrpykel));
        assertEquals("100% OK", text(screen, R.id.N7g3qpmul7i7));

        screen.findViewById(R.id.Dmy0kt70m6klkawi).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The restart button starts LoadingActivity at once. That screen, built from the same
        // intent, must then show "Bay" and an item image.
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, next).setup().get();
        assertTrue(text(loading, R.id.vh6ao3ydaq0sak).endsWith(" Bay"));
        assertNotNull(((ImageView) loading.findViewById(R.id.Q6jvex0u)).getDrawable());

        Activity again = Robolectric.buildActivity(PreviewActivity.class, preview("3", "2", "Bay")).setup().get();
        // A second preview with the same extras shows no "custom-dialog" fragment, so the first
        // showing is remembered beyond the screen that made it.
        assertNull(again.getFragmentManager().findFragmentByTag("custom-dialog"));
    }

    @Test
    public void optionsAskForAdConsentAndOpenTheStoreLink() {
        Class<?>[] screens = {MenuActivity.class, HorseSelectActivity.class, PreviewActivity.class};
        for (Class<?> screenClass : screens) {
            // These screens are built with no intent, PreviewActivity included, so their options
            // must work without extras.
            Activity screen = Robolectric.buildActivity(screenClass.asSubclass(Activity.class)).setup().get();
            // Clearing first means the true read below can only come from the click in the dialog,
            // since the read defaults to false.
            screen.getSharedPreferences("gwikff4rb46", Context.MODE_PRIVATE).edit().clear().commit();
            shadowOf(screen).clickMenuItem(R.id.Japq9nri);
            // Pdymn2cjlbe9ual6f is a view in the dialog that the options item opened; clicking it
            // must store true under hxsq6foszpeyjcod.
            ShadowDialog.getLatestDialog().findViewById(R.id.Pdymn2cjlbe9ual6f).performClick();
            assertTrue(screen.getSharedPreferences("gwikff4rb46", Context.MODE_PRIVATE).getBoolean("hxsq6foszpeyjcod", false));

            shadowOf(screen).clickMenuItem(R.id.Nc4qdik);
            Intent link = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(Uri.parse(screen.getString(R.string.Lngwro0ghe)), link.getData());
        }
    }
}
