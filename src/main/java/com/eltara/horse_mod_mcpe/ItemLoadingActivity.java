/*
 * Shows a progress animation for one item chosen by the calling screen. When it finishes, a
 * continue button appears, and leaving goes through an interstitial ad if one is held. The intent
 * extras supply the item name shown in the texts and three parts joined into an asset image file
 * name. A background thread advances the shared progress counter and posts each step to the main
 * thread through the handler, so all view changes happen there. Ad requests follow a
 * personalization flag that is read from shared preferences and rewritten by the consent form.
 */
package com.eltara.horse_mod_mcpe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class ItemLoadingActivity extends AppCompatActivity {
    /**
     * Filled from intent extras in onCreate. itemName goes into the info and progress texts, and
     * the other three fields form the asset file name.
     */
    String itemName;
    String imageId;
    String imageGroup;
    String imageVariant;
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Written by the background thread and read by runnables posted to the main thread. It counts
     * from 0 to 100 and is set back to 0 by the completion step.
     */
    private int progress = 0;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it from
     * the worker thread run on the UI thread.
     */
    private Handler handler = new Handler();
    private AdView bannerAdView;
    /**
     * Non-null only between a successful load and the moment the ad is shown or fails to show.
     * finish checks it to decide between showing the ad and closing at once.
     */
    private InterstitialAd interstitialAd;
    private TextView infoText;
    /**
     * MainActivity uses the same file name and key, so a consent choice saved in either activity
     * is read by the other in its onCreate.
     */
    public static final String PREFS_NAME = "T2ffz8t657e221r";
    private static final String PREF_KEY_PERSONALIZED = "R0mjhnx6xncyg";
    private boolean personalizedAds;
    private ConsentForm consentForm;
    
    private void loadInterstitial() {
        AdRequest adRequest;
        // With personalization off, the npa=1 network extra asks AdMob for non-personalized ads.
        // loadBannerAd makes the same choice.
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        // Both load outcomes call loadBannerAd, so the banner is requested only after the
        // interstitial attempt has settled.
        InterstitialAd.load(this, getString(R.string.Vtzlhwj9uw7b), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;

                // Dismissal calls closeScreen, which enters the overridden finish again.
                // onAdShowedFullScreenContent has already cleared interstitialAd, so that second
                // call reaches super.finish instead of showing the ad a second time.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        closeScreen();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // If ad fails to show, drop it and just close the screen
                        interstitialAd = null;
                        closeScreen();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        interstitialAd = null;
                    }
                });

                // Call loadBannerAd here after the interstitial ad has been loaded
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    // Method to show the consent form
    private void showConsentForm() {
        // Stays null if the string resource is not a valid URL, and that null is then passed to
        // the builder.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.wapejmf));
        } catch (MalformedURLException e) {
        }
        
        consentForm = new ConsentForm.Builder(ItemLoadingActivity.this, privacyUrl)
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
                        // Only the PERSONALIZED status turns personalization on, and any other
                        // status stores false. The new value is used by ad requests built after
                        // this point, not by ads already loaded.
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            // commit writes synchronously.
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PREF_KEY_PERSONALIZED, true).commit();
                        } else {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PREF_KEY_PERSONALIZED, false).commit();
                        }
                    }
                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .build();

        // Loading is asynchronous. The form appears from onConsentFormLoaded, and a load error
        // ends in the empty onConsentFormError, so nothing is shown in that case.
        consentForm.load();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Loads only when no ad is held, so coming back to the screen keeps an ad that is already
        // loaded. This load is also what leads to the banner request.
        if (interstitialAd == null) { 
            loadInterstitial();
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ihn5yzhbushdbly, menu);
        return true;
    }
    
    private void closeScreen() {
        // Goes through the overridden finish, so it shows the interstitial instead of closing
        // whenever one is still held.
        finish();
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

        // Each call issues a new banner request with the current personalization choice.
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner becomes visible only after a successful load, and finish hides it
                // again.
                bannerAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
            }
        });
    }

    @Override
    public void finish() {
        // The banner is hidden first so it stays off screen during the interstitial. While an ad
        // is held the activity stays open, and it is finished later from the dismissal or
        // show-failure callback.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(ItemLoadingActivity.this);
        } else {
            super.finish();
        }
    }

    /**
     * Returns null when the asset cannot be opened (the IOException is printed) or when
     * BitmapFactory cannot decode it. The caller hands that null straight to the ImageView, which
     * then shows no image.
     */
    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        AssetManager assetManager = context.getResources().getAssets();
        InputStream inputStream;
        Bitmap bitmap = null;

        try {
            inputStream = assetManager.open(fileName);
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
        setContentView(R.layout.stilmdyq);
        bannerAdView = findViewById(R.id.bannerAdView);

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The consent choice is read here and updated by the consent form. The default is
        // non-personalized when nothing is stored.
        personalizedAds = prefs.getBoolean(PREF_KEY_PERSONALIZED, false);

        infoText = findViewById(R.id.Qbxp8ripwelxqpdq);
        imageId = getIntent().getStringExtra("Ovsj9hvxo");
        progressText = findViewById(R.id.Opvh3cxzbixigbv6);
        imageGroup = getIntent().getStringExtra("sumyjfyvgf5dvkfl");
        ImageView imageView = findViewById(R.id.Q6jvex0u);
        itemName = getIntent().getStringExtra("gpq98e9ure8");
        progressBar = findViewById(R.id.Egj56vzht);
        // A missing item extra shows up as the word null in the text, because Java string
        // concatenation renders a null reference that way.
        infoText.setText(getString(R.string.l2jmwnxwqfl6pzlo5)+" "+itemName+" "+getString(R.string.u6aimdyswplg));

        imageVariant = getIntent().getStringExtra("t5hjn9jfgs");
        // The three extras are joined with no separator in group, variant, id order. For example,
        // group "a", variant "2" and id "7" give the fixed prefix followed by "a27.jpg".
        Bitmap bitmap = loadAssetBitmap(this, "img/isrdajpwxk7ybu" + imageGroup + imageVariant + imageId + ".jpg");
        imageView.setImageBitmap(bitmap);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Nospiežamā poga pēc ielādes
        Button continueButton = findViewById(R.id.iz7z6e43rysenp);
        
        // Sākotnēji slēpj info tekstu un pogu, rāda progresa joslu un tekstu
        infoText.setVisibility(View.INVISIBLE);
        // The button stays hidden until the completion runnable makes it visible, so the screen
        // cannot be left through it before the count ends.
        continueButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        
        // Izveido palīgpavedienu, kas darbojas fonā
        Runnable runnable = new Runnable() {
            public void run() {
                // Initial pause of 838 ms before the first step.
                SystemClock.sleep(838L);
                // Stops at 100 or once the activity is destroyed. Each step waits 6 ms plus 1 to
                // 152 ms, which is 7 to 158 ms in all. The 100 steps therefore take roughly 0.7 to
                // 15.8 s after the first pause.
                while (progress < 100 && !isDestroyed()) {
                    Random rand = new Random();
                    SystemClock.sleep(6);
                    // nextInt(152) yields 0 to 151, so the added wait is 1 to 152 ms.
                    SystemClock.sleep(rand.nextInt(152) + 1);
                    progress++;
                    // Atjauno progresu uz UI sekciju
                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progress);
                            progressText.setText(String.valueOf(progress)+getString(R.string.Ewds5qt)+" "+itemName);
                        }
                    });
                }
                
                // Kad ielāde ir 100%, parādi pabeigšanas ziņojumu un pogu
                handler.post(new Runnable() {
                    public void run() {
                        progressText.setText("100% OK");
                        progress = 0;
                        infoText.setVisibility(View.VISIBLE);
                        continueButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        // Each onCreate starts its own thread, which updates that activity instance's counter.
        new Thread(runnable).start();
        
        // Pogas klikšķa klausītājs - slēpj progress bar un tekstu, pēc tam aizver aktivitāti
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the progress views first leaves only the image and info text visible
                // while a possible interstitial is shown.
                progressBar.setVisibility(View.INVISIBLE);
                progressText.setVisibility(View.INVISIBLE);
                progressText.setText("");
                // Aizver aktivitāti, atgriežoties iepriekšējā aktivitātē
                finish();
            }
        });
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The privacy item opens the policy address in any app that handles ACTION_VIEW. A missing
        // handler or a bad address is caught and ignored.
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
        // Returns true for every item, including ids not handled above, so each menu event is
        // reported as consumed.
        return true;
    }
    
}
