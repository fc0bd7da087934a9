/*
 * Decides at startup whether ads may be personalized, stores that choice, and then opens
 * MainActivity. onCreate calls requestConsent, which asks the consent service for the user's
 * status. In the EEA or at an unknown location, a known status is reused and an unknown one opens
 * the consent form; elsewhere, personalized ads are chosen. Answered forms, form errors and failed
 * status updates all end in saveConsentAndStart. That method writes the flag AdMenuActivity reads,
 * initializes the Mobile Ads SDK, and launches MainActivity once initialization completes.
 */
package com.eltara.horse_mod_mcpe;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentSplashActivity extends AppCompatActivity {

    public static final String PREFS_NAME = "T2ffz8t657e221r";
    private static final String PERSONALIZED_KEY = "R0mjhnx6xncyg";

    // Consent SDK form
    private ConsentForm consentForm;

    /**
     * commit() writes synchronously, so the flag is stored before SDK initialization starts and
     * before MainActivity can open. The splash closes only inside the completion callback, so it
     * stays on screen while the SDK starts.
     */
    private void saveConsentAndStart(boolean personalized) {
        SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        preferences.edit().putBoolean(PERSONALIZED_KEY, personalized).commit();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Launch main activity
                Intent intent = new Intent(ConsentSplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void requestConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // A single publisher id, read from resources, is sent with the status update.
        String[] publisherIds = {getString(R.string.Stsyshsjoxjg)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                ConsentInformation consentInformation = ConsentInformation.getInstance(getBaseContext());
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    // User is in the EEA or the location is unknown
                    switch (consentStatus) {
                        // Only an unknown status asks the user. A status the SDK already holds
                        // skips the form and is saved directly.
                        case UNKNOWN:
                            showConsentForm();
                            break;
                        case NON_PERSONALIZED:
                            saveConsentAndStart(false);
                            break;
                        case PERSONALIZED:
                            saveConsentAndStart(true);
                            break;
                        default:
                            break;
                    }
                } else {
                    // User is not in the EEA
                    saveConsentAndStart(true);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // Consent information could not be loaded, so fall back to non-personalized ads
                saveConsentAndStart(false);
            }
        });
    }

    /**
     * If the resource string is not a valid URL, privacyUrl stays null and is passed on as is. The
     * form is shown only after its load completes. Closing the form and any form error both lead
     * to saveConsentAndStart, so startup continues either way.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.wapejmf));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(ConsentSplashActivity.this, privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Show consent form now
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was complete, save preference
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsentAndStart(true);
                        } else {
                            saveConsentAndStart(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // An error occurred
                        saveConsentAndStart(false);
                    }
                }).build();
        consentForm.load();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xbmqkodmi);
        // Everything after this happens in callbacks, and the splash layout stays on screen while
        // consent and SDK setup run.
        requestConsent();
    }
}
