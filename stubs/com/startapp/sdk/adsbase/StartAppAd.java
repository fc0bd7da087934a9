// Stand-in for StartApp's StartAppAd (an ad service, not rebuilt): there is never an ad to show,
// so Back goes on as usual.
package com.startapp.sdk.adsbase;

import android.app.Activity;

public class StartAppAd {
    private StartAppAd() {
    }

    /** Returns whether an ad was shown in place of going back: never here. */
    public static boolean onBackPressed(Activity activity) {
        return false;
    }

    /** Nothing to enable: the stand-in has no ads. */
    public static void enableAutoInterstitial() {
    }
}
