// Stand-in for the Consent SDK's ConsentInformation (the consent service behind the ads, not
// rebuilt). No server can tell the location here, so it is always unknown; the status answered
// is the one the consent form last stored on this device, UNKNOWN before any choice.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final String PREFS_NAME = "consent_stand_in";
    private static final String STATUS_KEY = "status";

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (publisherIds == null || publisherIds.length == 0) {
                    listener.onFailedToUpdateConsentInfo("No publisher id given");
                } else {
                    listener.onConsentInfoUpdated(getConsentStatus());
                }
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString(STATUS_KEY, ConsentStatus.UNKNOWN.name()));
    }

    void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString(STATUS_KEY, status.name()).commit();
    }
}
