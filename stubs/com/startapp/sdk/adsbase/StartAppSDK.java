// Stand-in for StartApp's StartAppSDK (an ad service, not rebuilt): it keeps the consent choice
// the app passes on, with its time.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    private static final String PREFS_NAME = "startapp_stand_in";

    private StartAppSDK() {
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean accepted) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(consentType, accepted)
                .putLong(consentType + "_time", timestamp)
                .commit();
    }
}
