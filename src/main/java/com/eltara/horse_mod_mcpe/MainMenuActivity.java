/*
 * Shows a menu of six buttons that each open LoadingAdActivity with their own number, and puts an
 * interstitial ad in front of both that launch and closing the screen. onResume loads the
 * interstitial while a loading layout hides the menu. Once that load succeeds or fails, the menu
 * comes back and a banner is requested. The fields interstitialAd, pendingLaunch and launchIntent
 * are shared: a button or finish() sets pendingLaunch and shows the ad if one is ready, and the
 * ad's dismissal calls launchOrFinish, which reads pendingLaunch to choose between launching and
 * closing. The options menu reopens the ad consent form, whose choice is stored in preferences and
 * picks personalized or non-personalized ad requests.
 */
package com.eltara.horse_mod_mcpe;

import android.content.Intent;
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

public class MainMenuActivity extends AppCompatActivity {

    /**
     * Name of the private SharedPreferences file that holds the consent flag under CONSENT_KEY,
     * where true means the user chose personalized ads.
     */
    public static final String PREFS_NAME = "T2ffz8t657e221r";
    private static final String CONSENT_KEY = "R0mjhnx6xncyg";

    /**
     * Shown while no interstitial load is running; loadingLayout takes its place during the load.
     */
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;

    private ConsentForm consentForm;
    /**
     * Non-null only between a successful load and the ad being shown or failing to show, so it
     * doubles as the "ad ready" test in showInterstitialAd, finish and onResume.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAdView;

    /**
     * Set together with launchIntent by every horse button, so launchIntent is never read while
     * still null.
     */
    private boolean pendingLaunch;
    private Intent launchIntent;

    private boolean personalizedAds;


    /**
     * Builds the request from personalizedAds; when that is false, the AdMob extra "npa" = "1"
     * asks for non-personalized ads.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder()
                    .build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        // The ad unit ID comes from a string resource, and the callback runs later on completion,
        // not during this call.
        InterstitialAd.load(this, getString(R.string.k8dy8b0opz), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // Success and failure both restore the menu and start the banner, so the
                        // loading layout never stays up once the load returns.
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        interstitialAd = ad;
                        // The callback is attached at load time so that the dismissal of any later
                        // show, whether from a button or from finish(), reaches launchOrFinish.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                launchOrFinish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // A failed ad is dropped too, so finish() closes for real.
                                interstitialAd = null;
                                launchOrFinish();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                            }
                        });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    /**
     * With no ready ad, this falls straight through to launchOrFinish; since the buttons set
     * pendingLaunch first, launchIntent starts at once.
     */
    private void showInterstitialAd() {
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            launchOrFinish();
        }
    }

    /**
     * If the resource is not a valid URL, privacyUrl stays null and is passed to the builder as
     * is.
     */
    private void loadConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.wapejmf));
        } catch (MalformedURLException e) {
            // ignore
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form loads asynchronously, so it is shown only from this callback.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Every status other than PERSONALIZED, such as non-personalized or
                        // unknown, stores false, and commit writes it synchronously before the
                        // next cold start reads it in onCreate.
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(CONSENT_KEY, true).commit();
                        } else
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(CONSENT_KEY, false).commit();
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (interstitialAd == null) {
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            loadInterstitialAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.of4fbv8lomws);
        loadingLayout = findViewById(R.id.mnmo7phmqbejnb);
        bannerAdView = findViewById(R.id.bannerAdView);
        contentLayout = findViewById(R.id.rnnllwsgaz0ltb);

        // Defaults to false, so requests are non-personalized until consent is stored. The consent
        // form updates the field, so a choice saved from it applies at once.
        personalizedAds = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(CONSENT_KEY, false);

        // Goes through the overridden finish(), so a ready interstitial is shown before the screen
        // closes.
        Button exitButton = findViewById(R.id.iz7z6e43rysenp);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button horseButton1 = findViewById(R.id.vfmtcmh68le);
        Button horseButton2 = findViewById(R.id.abpt0dvi9bx);
        Button horseButton3 = findViewById(R.id.sxc7ap1an7ayucg);

        Button horseButton4 = findViewById(R.id.rhtd92wqnavg);
        Button horseButton5 = findViewById(R.id.egxgngqrj);
        Button horseButton6 = findViewById(R.id.pdafunmbeccs);



        // The six handlers differ only in the Ovsj9hvxo extra, "1" through "6". Each stores its
        // intent in a field because, when an ad is ready, the launch happens later in the
        // dismissal callback, not in this handler.
        horseButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingLaunch = true;
                launchIntent = new Intent(MainMenuActivity.this, LoadingAdActivity.class);
                launchIntent.putExtra("sumyjfyvgf5dvkfl", "1");
                launchIntent.putExtra("t5hjn9jfgs", "for");
                launchIntent.putExtra("Ovsj9hvxo", "1");
                launchIntent.putExtra("gpq98e9ure8", getString(R.string.Zf4bgwnl2aysf));
                showInterstitialAd();
            }
        });

        horseButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingLaunch = true;
                launchIntent = new Intent(MainMenuActivity.this, LoadingAdActivity.class);
                launchIntent.putExtra("sumyjfyvgf5dvkfl", "1");
                launchIntent.putExtra("t5hjn9jfgs", "for");
                launchIntent.putExtra("Ovsj9hvxo", "2");
                launchIntent.putExtra("gpq98e9ure8", getString(R.string.Zf4bgwnl2aysf));
                showInterstitialAd();
            }
        });

        horseButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingLaunch = true;
                launchIntent = new Intent(MainMenuActivity.this, LoadingAdActivity.class);
                launchIntent.putExtra("sumyjfyvgf5dvkfl", "1");
                launchIntent.putExtra("t5hjn9jfgs", "for");
                launchIntent.putExtra("Ovsj9hvxo", "3");
                launchIntent.putExtra("gpq98e9ure8", getString(R.string.Zf4bgwnl2aysf));
                showInterstitialAd();
            }
        });


        horseButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingLaunch = true;
                launchIntent = new Intent(MainMenuActivity.this, LoadingAdActivity.class);
                launchIntent.putExtra("sumyjfyvgf5dvkfl", "1");
                launchIntent.putExtra("t5hjn9jfgs", "for");
                launchIntent.putExtra("Ovsj9hvxo", "4");
                launchIntent.putExtra("gpq98e9ure8", getString(R.string.Zf4bgwnl2aysf));
                showInterstitialAd();
            }
        });

        horseButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingLaunch = true;
                launchIntent = new Intent(MainMenuActivity.this, LoadingAdActivity.class);
                launchIntent.putExtra("sumyjfyvgf5dvkfl", "1");
                launchIntent.putExtra("t5hjn9jfgs", "for");
                launchIntent.putExtra("Ovsj9hvxo", "5");
                launchIntent.putExtra("gpq98e9ure8", getString(R.string.Zf4bgwnl2aysf));
                showInterstitialAd();
            }
        });

        horseButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingLaunch = true;
                launchIntent = new Intent(MainMenuActivity.this, LoadingAdActivity.class);
                launchIntent.putExtra("sumyjfyvgf5dvkfl", "1");
                launchIntent.putExtra("t5hjn9jfgs", "for");
                launchIntent.putExtra("Ovsj9hvxo", "6");
                launchIntent.putExtra("gpq98e9ure8", getString(R.string.Zf4bgwnl2aysf));
                showInterstitialAd();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ihn5yzhbushdbly, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // Any exception from building or loading the consent form is swallowed, leaving the
            // menu as it was.
            case R.id.z0o6fp3i:
                try {
                    loadConsentForm();
                } catch (Exception exception) {
                }
                break;
            case R.id.Hpwe6tauyc:
                // Opens the same URL resource as the consent form's privacy link in an external
                // viewer; a failure such as no app handling ACTION_VIEW is caught and dropped.
                Uri uri = Uri.parse(getString(R.string.wapejmf));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception exception) {
                }
                break;
        }
        // Returns true for every item, including ids not matched above.
        return true;
    }


    /**
     * Uses the same personalizedAds rule as loadInterstitialAd, so a consent change applies to
     * banners loaded after it.
     */
    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder()
                    .build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner becomes visible only on a successful load; showInterstitialAd and
                // finish hide it, and it reappears only when the next load completes.
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
    }

    @Override
    public void finish() {
        bannerAdView.setVisibility(View.GONE);
        pendingLaunch = false;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    private void launchOrFinish() {
        // pendingLaunch is set by the horse buttons and cleared only by finish(), so it decides
        // between opening launchIntent and closing.
        if (pendingLaunch)
            startActivity(launchIntent);
        else
            finish();
    }
}
