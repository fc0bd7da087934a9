/*
 * Shows a menu screen whose content stays behind a loading panel until an interstitial ad either
 * loads or fails to load; either way the content then appears and a banner is requested. Each of
 * the six horse buttons stores an Intent for LoadingAdActivity in pendingIntent, sets
 * launchPending and shows the interstitial first. proceedAfterAd then starts that Intent, or
 * closes the screen when no launch is pending. The overridden finish() also shows any loaded
 * interstitial before closing, so the exit button goes through the same ad callbacks. The
 * personalizedAds flag is read from the preference file that ConsentSplashActivity writes and can
 * be changed through the options-menu consent form; it decides whether each ad request carries the
 * "npa" extra.
 */
package com.eltara.horse_mod_mcpe;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class AdMenuActivity extends AppCompatActivity {
    /**
     * Hidden before any interstitial or close, and made visible only from the banner listener's
     * onAdLoaded.
     */
    private AdView bannerView;

    /**
     * Non-null only between a successful load and the moment the ad shows or fails to show.
     * onResume, showInterstitialAd and finish() all branch on whether it is null.
     */
    private InterstitialAd interstitialAd;
    private ConsentForm consentForm;
    /**
     * These key and file-name strings equal those in ConsentSplashActivity, so the choice stored
     * there at startup is the one onCreate reads here.
     */
    private static final String PERSONALIZED_KEY = "R0mjhnx6xncyg";
    public static final String PREFS_NAME = "T2ffz8t657e221r";
    /**
     * Read in onCreate and set again when the consent form closes. When true, requests go out
     * without the "npa" extra.
     */
    private boolean personalizedAds;
    /**
     * Set by the horse buttons and cleared by finish(). In proceedAfterAd it decides whether the
     * end of an ad starts pendingIntent or closes the screen.
     */
    private boolean launchPending;
    /**
     * Replaced on each horse-button click, so only the extras from the latest click are launched.
     */
    private Intent pendingIntent;
    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;

    /**
     * Builds a request that follows personalizedAds and loads one interstitial. Both load
     * callbacks reveal the content and then call loadBannerAd, so the banner is never requested
     * before the interstitial load settles.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();

        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // The resource string is passed as the ad unit id. The callback runs later, after this
        // method has returned.
        InterstitialAd.load(this, getString(R.string.Zlbgwpbfdxg), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // loadingLayout is shown only until the load settles. Either outcome
                        // swaps in contentLayout.
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        interstitialAd = ad;
                        // Attached before any show call, so every show of this ad reports back
                        // through these three callbacks.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // onAdShowedFullScreenContent has already cleared interstitialAd
                                // by this point. A finish() reached through proceedAfterAd
                                // therefore calls super.finish() instead of showing the ad again.
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // A failed ad is dropped too, so finish() closes for real.
                                interstitialAd = null;
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                                // With the reference dropped, a later onResume finds null and
                                // loads a fresh ad, and a later finish() goes straight to
                                // super.finish().
                                interstitialAd = null;

                            }
                        });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        // With no ad held, a horse click goes straight to proceedAfterAd and the
                        // exit button straight to super.finish().
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    /**
     * Hides the banner, then either shows the held ad, whose callbacks later reach proceedAfterAd,
     * or calls proceedAfterAd at once. A click therefore still launches pendingIntent when no ad
     * loaded.
     */
    private void showInterstitialAd() {
        bannerView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(AdMenuActivity.this);
        } else {
            proceedAfterAd();
        }
    }

    /**
     * If the resource string is not a valid URL, privacyUrl stays null and is passed to the
     * builder as is. The form appears only after its asynchronous load calls onConsentFormLoaded.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.wapejmf));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(AdMenuActivity.this, privacyUrl)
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
                        // Consent form was complete, save preference and use it from now on
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            // commit() writes synchronously, so the choice is stored before this
                            // callback returns and is read again by the next onCreate.
                            preferences.edit().putBoolean(PERSONALIZED_KEY, true).commit();
                        } else {
                            SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            preferences.edit().putBoolean(PERSONALIZED_KEY, false).commit();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // An error occurred
                    }
                }).build();
        consentForm.load();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and again each time the screen comes back, for example from
        // LoadingAdActivity. Because a load starts only when no ad is held, an ad that has loaded
        // but not yet been shown is kept rather than reloaded.
        if (interstitialAd == null) {
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            loadInterstitialAd();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ihn5yzhbushdbly, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.Hpwe6tauyc) {
            // Any exception thrown while opening the link, such as no app being able to handle the
            // Uri, is caught, and the click is still reported as handled.
            Uri privacyUri = Uri.parse(getString(R.string.wapejmf));

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, privacyUri);
                startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        } else if (id == R.id.z0o6fp3i) {
            try {
                showConsentForm();

            } catch (Exception e) {
            }
            return true;
        }

        // Ids other than the two known items also return true, so no selection is passed on to the
        // superclass.
        return true;
    }

    /**
     * Shared end point of every interstitial path. With launchPending set it starts pendingIntent
     * and leaves this activity in place; otherwise it calls the overridden finish().
     */
    private void proceedAfterAd() {
        if (launchPending)
            startActivity(pendingIntent);
        else finish();
    }


    /**
     * Uses the same personalizedAds rule as loadInterstitialAd. The banner stays hidden until the
     * listener's onAdLoaded makes it visible.
     */
    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();

        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerView.loadAd(adRequest);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerView.setVisibility(View.VISIBLE);
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Code to be executed when an ad request fails.
            }
        });
    }

    @Override
    public void finish() {
        // Trace for the exit button with an ad loaded: launchPending becomes false and the ad
        // shows. onAdShowedFullScreenContent clears interstitialAd. On dismissal proceedAfterAd
        // calls finish() again, which now finds null and calls super.finish().
        bannerView.setVisibility(View.GONE);
        // Clearing the flag makes the ad shown here end in finish() instead of starting a
        // pendingIntent left over from an earlier horse click.
        launchPending = false;
        if (interstitialAd != null) {
            interstitialAd.show(AdMenuActivity.this);
        } else {
            super.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ffsbhlk0uopybif);
        loadingLayout = findViewById(R.id.mnmo7phmqbejnb);
        bannerView = findViewById(R.id.bannerAdView);
        contentLayout = findViewById(R.id.rnnllwsgaz0ltb);
        // Read here because onResume runs after onCreate and starts the first ad load, which
        // depends on this flag.
        SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // With no stored choice, the default false adds the "npa" extra until consent is given.
        personalizedAds = preferences.getBoolean(PERSONALIZED_KEY, false);
        Button exitButton = findViewById(R.id.iz7z6e43rysenp);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the overridden finish(), so a loaded interstitial is shown before the
                // screen closes.
                finish();
            }
        });

        Button horseButton1 = findViewById(R.id.vfmtcmh68le);
        Button horseButton2 = findViewById(R.id.abpt0dvi9bx);
        Button horseButton3 = findViewById(R.id.sxc7ap1an7ayucg);
        Button horseButton4 = findViewById(R.id.rhtd92wqnavg);
        Button horseButton5 = findViewById(R.id.egxgngqrj);
        Button horseButton6 = findViewById(R.id.pdafunmbeccs);
        // Only the "Ovsj9hvxo" extra differs between the six buttons: "1" to "6" from horseButton1
        // to horseButton6. The other extras are the same.
        horseButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the ad is shown so that proceedAfterAd launches pendingIntent once
                // the ad is dismissed or fails to show.
                launchPending = true;
                pendingIntent = new Intent(AdMenuActivity.this, LoadingAdActivity.class);
                pendingIntent.putExtra("sumyjfyvgf5dvkfl", "3");
                pendingIntent.putExtra("t5hjn9jfgs", "for");
                pendingIntent.putExtra("Ovsj9hvxo", "1");
                pendingIntent.putExtra("gpq98e9ure8", getString(R.string.h5etkibmca8uo));
                showInterstitialAd();
            }
        });
        horseButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPending = true;
                pendingIntent = new Intent(AdMenuActivity.this, LoadingAdActivity.class);
                pendingIntent.putExtra("sumyjfyvgf5dvkfl", "3");
                pendingIntent.putExtra("t5hjn9jfgs", "for");
                pendingIntent.putExtra("Ovsj9hvxo", "2");
                pendingIntent.putExtra("gpq98e9ure8", getString(R.string.h5etkibmca8uo));
                showInterstitialAd();
            }
        });
        horseButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPending = true;
                pendingIntent = new Intent(AdMenuActivity.this, LoadingAdActivity.class);
                pendingIntent.putExtra("sumyjfyvgf5dvkfl", "3");
                pendingIntent.putExtra("t5hjn9jfgs", "for");
                pendingIntent.putExtra("Ovsj9hvxo", "3");
                pendingIntent.putExtra("gpq98e9ure8", getString(R.string.h5etkibmca8uo));
                showInterstitialAd();
            }
        });
        horseButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPending = true;
                pendingIntent = new Intent(AdMenuActivity.this, LoadingAdActivity.class);
                pendingIntent.putExtra("sumyjfyvgf5dvkfl", "3");
                pendingIntent.putExtra("t5hjn9jfgs", "for");
                pendingIntent.putExtra("Ovsj9hvxo", "4");
                pendingIntent.putExtra("gpq98e9ure8", getString(R.string.h5etkibmca8uo));
                showInterstitialAd();
            }
        });
        horseButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPending = true;
                pendingIntent = new Intent(AdMenuActivity.this, LoadingAdActivity.class);
                pendingIntent.putExtra("sumyjfyvgf5dvkfl", "3");
                pendingIntent.putExtra("t5hjn9jfgs", "for");
                pendingIntent.putExtra("Ovsj9hvxo", "5");
                pendingIntent.putExtra("gpq98e9ure8", getString(R.string.h5etkibmca8uo));
                showInterstitialAd();
            }
        });
        horseButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPending = true;
                pendingIntent = new Intent(AdMenuActivity.this, LoadingAdActivity.class);
                pendingIntent.putExtra("sumyjfyvgf5dvkfl", "3");
                pendingIntent.putExtra("t5hjn9jfgs", "for");
                pendingIntent.putExtra("Ovsj9hvxo", "6");
                pendingIntent.putExtra("gpq98e9ure8", getString(R.string.h5etkibmca8uo));
                showInterstitialAd();
            }
        });

    }
}
