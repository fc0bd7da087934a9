/*
 * Starts whatever activity the manifest names as launcher, with the launch intent Android itself
 * would use. The test then accepts personalized ads in the consent form and checks that the choice
 * is stored and that the launcher opens MainActivity and finishes.
 */
package com.eltara.horse_mod_mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does: the manifest's launcher activity, on a first start. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherAsksConsentStoresItAndOpensMainMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // The consent stubs post their load and update results to the main looper, so idling lets
        // the form come up before a button is chosen.
        shadowOf(Looper.getMainLooper()).idle();

        MenusTest.chooseInConsentForm(DialogInterface.BUTTON_POSITIVE);

        // With false as the default, only a true actually written by the consent choice passes.
        assertTrue(app.getSharedPreferences("T2ffz8t657e221r", Context.MODE_PRIVATE).getBoolean("R0mjhnx6xncyg", false));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
