/*
 * Serves as a start screen that keeps a loading layout up until an interstitial ad has either
 * loaded or failed. It then shows the content with privacy, consent, exit and four navigation
 * buttons. Each navigation button stores its destination in pendingIntent and then shows the
 * interstitial if one is held. The destination opens from the ad's dismissal or show-failure
 * callback, or at once when no ad is held. The banner is requested after each interstitial attempt
 * settles, and the personalization flag comes from the same preferences file and key that
 * ItemLoadingActivity uses.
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

public class MainActivity extends AppCompatActivity {

    private AdView bannerAdView;
    /**
     * Non-null only from a successful load until the ad is shown or fails to show. It decides
     * whether a navigation click shows the ad first.
     */
    private InterstitialAd interstitialAd;
    /**
     * Same file name and key as in ItemLoadingActivity, so a choice saved in either activity is
     * read by the other.
     */
    public static final String PREFS_NAME = "T2ffz8t657e221r";
    private static final String PREF_KEY_PERSONALIZED = "R0mjhnx6xncyg";
    /**
     * Read in onCreate. A choice saved later from the consent form sets it too and takes effect
     * at once.
     */
    private boolean personalizedAds;
    private ConsentForm consentForm;
    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;
    /**
     * Set by the navigation button just clicked and read by openPendingScreen. It stays null until
     * a navigation button has been pressed.
     */
    private Intent pendingIntent;

    private void loadInterstitial() {
        AdRequest adRequest;
        // Without personalization, the npa=1 extra asks AdMob for non-personalized ads.
        // loadBannerAd builds its request the same way.
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        InterstitialAd.load(this, getString(R.string.aldvta5f), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // 广告加载完成后，移除加载动画并显示内容
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                interstitialAd = ad;

                // Dismissal or a failed show both lead to the stored destination, so a click
                // always ends in navigation once the ad flow settles.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        openPendingScreen();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // If ad fails to show, drop it and just open the screen
                        interstitialAd = null;
                        openPendingScreen();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad is on screen, so a later click navigates
                        // directly until onResume loads a new ad.
                        interstitialAd = null;
                    }
                });

                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // 即使广告加载失败，也要移除加载动画
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                // Swapping the layouts in both outcomes keeps the buttons usable when no ad can be
                // loaded, and navigation then opens screens directly.
                interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    private void showInterstitialThenNavigate() {
        // Hidden before navigating. It reappears only when a later banner load succeeds.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(MainActivity.this);
        } else {
            openPendingScreen();
        }
    }

    // Method to show the consent form
    private void showConsentForm() {
        // Left null if the string resource is not a valid URL, and that null is then passed to the
        // builder.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.wapejmf));
        } catch (MalformedURLException e) {
        }

        consentForm = new ConsentForm.Builder(MainActivity.this, privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was opened
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED stores false. The flag changes later
                        // ad requests only, not ads already loaded.
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                                    .edit()
                                    .putBoolean(PREF_KEY_PERSONALIZED, true)
                                    .commit();
                        } else {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                                    .edit()
                                    .putBoolean(PREF_KEY_PERSONALIZED, false)
                                    .commit();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) { }
                })
                .build();

        // Asynchronous: the form appears from onConsentFormLoaded, and a load error is dropped in
        // the empty onConsentFormError.
        consentForm.load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // MainActivity is not finished when it opens another screen, so coming back runs this
        // again. The shown ad was cleared, so the loading layout returns while a new interstitial
        // loads.
        if (interstitialAd == null) {
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            loadInterstitial();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the inflated layout picks up this style.
        setTheme(R.style.Meutz4c);
        setContentView(R.layout.activity_main);

        // 初始化加载动画和内容布局
        loadingLayout = findViewById(R.id.mnmo7phmqbejnb);
        
        // 广告视图初始化
        bannerAdView = findViewById(R.id.bannerAdView);
        
        contentLayout = findViewById(R.id.rnnllwsgaz0ltb);

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Defaults to non-personalized ads when no choice has been stored yet.
        personalizedAds = prefs.getBoolean(PREF_KEY_PERSONALIZED, false);

        // Initialize buttons
        Button privacyPolicyButton = findViewById(R.id.o7srz7rwzyjv);
        Button consentSettingsButton = findViewById(R.id.Ol9l4xawcz);
        Button exitAppButton = findViewById(R.id.Mvssajlyxqj);

        // The policy address opens in any app that handles ACTION_VIEW. A missing handler is
        // caught and ignored.
        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri privacyUri = Uri.parse(getString(R.string.wapejmf));
                try {
                    Intent privacyIntent = new Intent(Intent.ACTION_VIEW, privacyUri);
                    startActivity(privacyIntent);
                } catch (Exception e) {
                }
            }
        });

        // Exceptions thrown while building or loading the form are swallowed, so a failure leaves
        // the screen unchanged.
        consentSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    showConsentForm();
                } catch (Exception e) {
                }
            }
        });

        // MainActivity does not override finish, so exiting closes the screen directly without
        // showing an interstitial.
        exitAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Initialize navigation buttons
        Button mainMenuButton = findViewById(R.id.Vb883dm2tp);
        Button mainMenu2Button = findViewById(R.id.ojzjawv);
        Button adMenuButton = findViewById(R.id.g9cthnxjo68ijiwi);
        Button infoActivityButton = findViewById(R.id.hemgxjf);

        // Setup button click listeners for navigation
        mainMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is stored before the ad is shown, because navigation happens later
                // from the ad callback and needs to know the target.
                pendingIntent = new Intent(MainActivity.this, MainMenuActivity.class);
                showInterstitialThenNavigate();
            }
        });

        mainMenu2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingIntent = new Intent(MainActivity.this, MainMenuActivity2.class);
                showInterstitialThenNavigate();
            }
        });

        adMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingIntent = new Intent(MainActivity.this, AdMenuActivity.class);
                showInterstitialThenNavigate();
            }
        });

        infoActivityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingIntent = new Intent(MainActivity.this, InfoActivity.class);
                showInterstitialThenNavigate();
            }
        });
    }

    private void openPendingScreen() {
        // Uses whichever destination was stored last. Every caller runs only after a navigation
        // click has set it.
        startActivity(pendingIntent);
    }

    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        // Each interstitial attempt issues a new banner request with the current personalization
        // choice.
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is shown only on a successful load. A failed load leaves it in
                // whatever visibility it already had.
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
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
        int id = item.getItemId();
        // Same privacy and consent actions as the content buttons, reached from the options menu.
        if (id == R.id.Hpwe6tauyc) {
            Uri privacyUri = Uri.parse(getString(R.string.wapejmf));
            try {
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW, privacyUri);
                startActivity(privacyIntent);
            } catch (Exception e) {
            }
        } else if (id == R.id.z0o6fp3i) {
            try {
                showConsentForm();
            } catch (Exception e) {
            }
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }
}
