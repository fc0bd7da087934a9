/*
 * Shows a horse image and name passed in through four intent extras, runs a two-stage progress
 * display driven only by timed sleeps when the start button is pressed, then moves on to
 * ItemLoadingActivity through an interstitial ad. A background thread advances two counters to 100
 * and posts each step to the main thread through the shared handler. Ad loading starts in
 * onResume: the interstitial callback, on success or failure, then loads the banner, and both
 * requests follow the stored consent choice. Leaving through the continue button or finish() shows
 * the interstitial when one is loaded, and launchNextOnFinish decides whether its dismissal opens
 * the next screen or closes this one.
 */
package com.eltara.horse_mod_mcpe;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class LoadingActivity extends AppCompatActivity {

    private ProgressBar firstProgressBar;
    private ProgressBar secondProgressBar;
    private Button startButton;
    private Button continueButton;
    private TextView firstProgressText;
    private TextView secondProgressText;
    /**
     * Each counter runs from 0 to 100; the worker thread increments it, and posted runnables and
     * the continue button reset it to 0.
     */
    private int firstProgress = 0;
    private int secondProgress = 0;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted here run
     * on that thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * These four strings are read from intent extras in onCreate, build the image asset path, and
     * are passed on unchanged to ItemLoadingActivity.
     */
    String horseName;
    String imageVariant;
    String imageId;
    String imagePrefix;
    private TextView titleText;

    /**
     * Holds a loaded interstitial until it is shown; it is cleared on show or on failure, so
     * onResume loads a new one and a second finish() reaches super.finish().
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private ConsentForm consentForm;
    // True when the stored consent allows personalized ads; otherwise requests carry "npa"
    private boolean personalizedAds;
    public static final String PREFS_NAME = "T2ffz8t657e221r";
    /**
     * Set by the continue button and cleared by finish(); proceedAfterAd reads it to choose
     * between starting nextIntent and closing.
     */
    private boolean launchNextOnFinish;
    private Intent nextIntent;

    /**
     * Key of the consent flag inside the PREFS_NAME preferences; true means personalized ads.
     */
    private static final String ADS_PREF_KEY = "R0mjhnx6xncyg";

    /**
     * Builds the same consent-dependent request as loadBannerAd, where the "npa" extra asks the
     * AdMob adapter for non-personalized ads. Both load outcomes go on to loadBannerAd, so the
     * banner is requested only after the interstitial attempt settles.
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
        InterstitialAd.load(this, getString(R.string.Vtzlhwj9uw7b), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // When finish() started the show, launchNextOnFinish is false and
                                // interstitialAd is already null, so the finish() reached through
                                // proceedAfterAd goes to super.finish().
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A failed ad is dropped too, so finish() closes for real.
                                interstitialAd = null;
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing here means a second finish() closes instead of showing
                                // the same ad again, and the next onResume requests a new one.
                                interstitialAd = null;
                            }
                        });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    private void showInterstitial() {
        // The banner is hidden whether or not an ad shows; only a later banner onAdLoaded makes it
        // visible again.
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            // With no ad loaded the flow goes straight on, which after the continue button starts
            // ItemLoadingActivity.
            proceedAfterAd();
        }
    }

    private void showConsentForm() {
        // Stays null when the resource string is not a valid URL, and the builder then receives
        // null.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.wapejmf));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, unknown included, counts as
                        // non-personalized.
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            // commit writes synchronously, so the flag is stored before onCreate
                            // reads it on a later launch.
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(ADS_PREF_KEY, true).commit();
                        } else {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(ADS_PREF_KEY, false).commit();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .build();
        consentForm.load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when no ad is held, such as after returning from ItemLoadingActivity,
        // because showing an ad clears the field.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ihn5yzhbushdbly, menu);
        return true;
    }

    /**
     * Starting the next screen leaves this activity in place; the other branch calls the
     * overridden finish(), which closes directly once interstitialAd is null.
     */
    private void proceedAfterAd() {
        if (launchNextOnFinish) {
            startActivity(nextIntent);
        } else {
            finish();
        }
    }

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
        // The listener only reveals the banner; a failed load leaves its visibility unchanged.
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
    }

    @Override
    public void finish() {
        bannerAd.setVisibility(View.GONE);
        launchNextOnFinish = false;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    /**
     * Returns null when the asset cannot be opened, after printing the stack trace; decodeStream
     * also yields null for undecodable data, and onCreate passes the result straight to
     * setImageBitmap.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        AssetManager assetManager = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream inputStream = assetManager.open(assetPath);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nrpmwymlzamlba);
        bannerAd = findViewById(R.id.bannerAdView);
        // Defaults to false, so requests carry the "npa" extra until consent has been stored. The
        // consent form updates the value, so a new choice takes effect at once.
        personalizedAds = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(ADS_PREF_KEY, false);
        secondProgressText = findViewById(R.id.xseypzh0y);
        titleText = findViewById(R.id.vh6ao3ydaq0sak);
        imageId = getIntent().getStringExtra("Ovsj9hvxo");
        startButton = findViewById(R.id.yc26b3znf);
        firstProgressText = findViewById(R.id.Opvh3cxzbixigbv6);
        imagePrefix = getIntent().getStringExtra("sumyjfyvgf5dvkfl");
        continueButton = findViewById(R.id.M6vfbwqd0tv);
        ImageView horseImageView = findViewById(R.id.Q6jvex0u);
        secondProgressBar = findViewById(R.id.sso4b47ygmqeq9o);
        horseName = getIntent().getStringExtra("gpq98e9ure8");
        firstProgressBar = findViewById(R.id.Egj56vzht);
        titleText.setText(getString(R.string.Jyaymkjezjks) + " " + horseName);
        imageVariant = getIntent().getStringExtra("t5hjn9jfgs");
        // A missing extra joins in as the text "null". Example: prefix "a", variant "b", id "7"
        // give img/isrdajpwxk7ybuab7.jpg.
        Bitmap horseBitmap = loadAssetBitmap(this, "img/isrdajpwxk7ybu" + imagePrefix + imageVariant + imageId + ".jpg");
        horseImageView.setImageBitmap(horseBitmap);
        horseImageView.setAdjustViewBounds(true);
        horseImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Stays hidden until the worker's last post reveals it, so the user cannot continue before
        // both stages reach 100.
        continueButton.setVisibility(View.INVISIBLE);

        // Simulated two-stage progress with random delays, run on a background thread
        final Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(812L);
                // The loop ends at 100 or once the activity is destroyed; the posts after it still
                // run.
                while (firstProgress < 100 && !isDestroyed()) {
                    Random rng = new Random();
                    SystemClock.sleep(6);
                    // Each step sleeps 6 ms plus 1 to 157 ms, that is 7 to 163 ms, so 100 steps
                    // take 0.7 to 16.3 s, about 8.5 s on average.
                    SystemClock.sleep(rng.nextInt(157) + 1);
                    firstProgress++;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the field when it runs on the main thread, so it shows
                            // whatever count the worker has reached by then.
                            firstProgressBar.setProgress(firstProgress);
                            firstProgressText.setText(firstProgress + getString(R.string.m8pnkyzmetp) + " " + horseName);
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        firstProgressText.setText("100% OK");
                        // Reset after the final step so the next start begins at 0; the second
                        // stage keeps its own counter.
                        firstProgress = 0;
                    }
                });
                SystemClock.sleep(1730L);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        secondProgressBar.setVisibility(View.VISIBLE);
                        secondProgressText.setVisibility(View.VISIBLE);
                    }
                });
                while (secondProgress < 100 && !isDestroyed()) {
                    Random rng = new Random();
                    SystemClock.sleep(3);
                    // Each step sleeps 3 ms plus 1 to 135 ms, that is 4 to 138 ms, about 7.1 s on
                    // average over 100 steps.
                    SystemClock.sleep(rng.nextInt(135) + 1);
                    secondProgress++;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            secondProgressBar.setProgress(secondProgress);
                            secondProgressText.setText(secondProgress + getString(R.string.y3gb19k96taduhz8) + " " + horseName);
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        continueButton.setVisibility(View.VISIBLE);
                        secondProgressText.setText("100% OK");
                        secondProgress = 0;
                    }
                });
            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstProgressBar.setProgress(0);
                secondProgressBar.setProgress(0);
                firstProgressBar.setVisibility(View.VISIBLE);
                firstProgressText.setVisibility(View.VISIBLE);
                startButton.setBackgroundResource(R.drawable.c3bxyoquf);
                // Disabled so a second tap cannot start another worker on the same counters; the
                // continue button enables it again.
                startButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);
                // A separate thread is needed because the loop blocks in sleeps; only handler
                // posts touch the views.
                new Thread(progressRunnable).start();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstProgress = 0;
                secondProgress = 0;
                firstProgressText.setText("");
                secondProgressText.setText("");
                startButton.setBackgroundResource(R.drawable.z4ir1bs);
                startButton.setEnabled(true);
                continueButton.setVisibility(View.INVISIBLE);
                firstProgressBar.setVisibility(View.INVISIBLE);
                secondProgressBar.setVisibility(View.INVISIBLE);
                firstProgressText.setVisibility(View.INVISIBLE);
                secondProgressText.setVisibility(View.INVISIBLE);
                // Set just before showInterstitial so the ad's dismissal, or its absence, leads to
                // ItemLoadingActivity.
                launchNextOnFinish = true;
                // Uses the same four extra keys that onCreate reads, so the next screen receives
                // the same horse and image data.
                nextIntent = new Intent(LoadingActivity.this, ItemLoadingActivity.class);
                nextIntent.putExtra("gpq98e9ure8", horseName);
                nextIntent.putExtra("t5hjn9jfgs", imageVariant);
                nextIntent.putExtra("Ovsj9hvxo", imageId);
                nextIntent.putExtra("sumyjfyvgf5dvkfl", imagePrefix);
                showInterstitial();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.Hpwe6tauyc) {
            Uri privacyUri = Uri.parse(getString(R.string.wapejmf));
            try {
                // Opens the privacy link in whatever app handles ACTION_VIEW; any exception, such
                // as no handler being found, is swallowed.
                startActivity(new Intent(Intent.ACTION_VIEW, privacyUri));
            } catch (Exception e) {
            }
        } else if (itemId == R.id.z0o6fp3i) {
            try {
                // Failures while building or loading the consent form are swallowed, leaving the
                // stored choice unchanged.
                showConsentForm();
            } catch (Exception e) {
            }
        }
        // Returns true for every item, so the event counts as handled even for ids matched by
        // neither branch.
        return true;
    }
}
