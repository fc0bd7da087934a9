/*
 * Presents six buttons that each open LoadingAdActivity, with an interstitial ad shown before the
 * launch. On each resume without a held ad, a loading panel covers the content until the ad load
 * answers, and then a banner is requested. A click stores the target Intent and sets
 * launchPending, then shows the held ad or, with none, goes straight to proceedAfterAd. The ad's
 * dismiss or failed-show callback also reaches proceedAfterAd, which launches the stored Intent or
 * closes the screen. finish() clears launchPending, so the back path closes instead of launching.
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

public class MainMenuActivity2 extends AppCompatActivity {

    private AdView bannerAd;

    /**
     * Set by each horse button and cleared only by finish(); proceedAfterAd reads it to choose
     * between starting pendingIntent and closing.
     */
    private boolean launchPending;
    /**
     * Replaced by each horse-button click; it is only started while launchPending is true.
     */
    private Intent pendingIntent;

    private InterstitialAd interstitialAd;
    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;

    /**
     * The key and file name match InfoActivity's, so both screens read and write the same stored
     * consent choice.
     */
    private static final String CONSENT_KEY = "R0mjhnx6xncyg";
    public static final String PREFS_NAME = "T2ffz8t657e221r";

    private ConsentForm consentForm;
    private boolean personalizedAds;

    /**
     * Uses a different ad-unit string resource than InfoActivity. Either outcome swaps the loading
     * panel for the content and then requests the banner.
     */
    private void loadInterstitialAd() {

        AdRequest adRequest;
        if(personalizedAds)
        {
            adRequest = new AdRequest.Builder()
                    .build();
        }
        else
        {
            // Request non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        InterstitialAd.load(this, getString(R.string.Vyi9hf8ni0ffhhtm), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd loadedInterstitialAd) {

                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);

                // Kept for showInterstitialAd and finish(), which both show it instead of
                // proceeding directly.
                interstitialAd = loadedInterstitialAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    // Cleared first so that, if proceedAfterAd falls through to finish(), that
                    // call closes the screen instead of trying to show the ad again.
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) { interstitialAd = null; proceedAfterAd(); }

                    // By now onAdShowedFullScreenContent has cleared the field, so the launch or
                    // close in proceedAfterAd is not held back by this ad.
                    @Override
                    public void onAdDismissedFullScreenContent() { proceedAfterAd(); }

                    // Cleared on display, so when this activity resumes later, onResume loads a
                    // new ad, and a later finish() closes directly unless a new ad has loaded.
                    @Override
                    public void onAdShowedFullScreenContent() { interstitialAd = null; }
                });


                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);

                // With no ad held, showInterstitialAd calls proceedAfterAd at once and finish()
                // closes directly.
                interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    /**
     * Hides the banner, then either shows the held ad, leaving the launch to the ad's dismiss
     * callback, or, with no ad, launches at once through proceedAfterAd.
     */
    private void showInterstitialAd()
    {
        bannerAd.setVisibility(View.GONE);

        if (interstitialAd != null) { interstitialAd.show(MainMenuActivity2.this); }
        else { proceedAfterAd(); }
    }

    /**
     * Runs after the interstitial closes or cannot show. With no pending launch it calls finish().
     * By then interstitialAd has been cleared on show or on a failed show, so the screen actually
     * closes.
     */
    private void proceedAfterAd()
    {
        if (launchPending) { startActivity(pendingIntent); }
        else { finish(); }
    }

    /**
     * Applies the same personalized or non-personalized rule as the interstitial request; the
     * banner view becomes visible only when a banner loads.
     */
    private void loadBannerAd() {

        AdRequest adRequest;

        if(personalizedAds) { adRequest = new AdRequest.Builder().build(); }
        else
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        bannerAd.loadAd(adRequest);

        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { bannerAd.setVisibility(View.VISIBLE); }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
    }

    /**
     * The form appears only after its loaded callback fires. A malformed privacy URL leaves
     * privacyUrl null, and the builder is still called with it.
     */
    private void showConsentForm()
    {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.wapejmf));
        } catch (MalformedURLException e) {}

        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() { }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                        // Any status other than PERSONALIZED, including unknown, is stored as
                        // false. commit() writes synchronously, and the field follows at once.
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                        if(consentStatus.equals(ConsentStatus.PERSONALIZED)) { getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(CONSENT_KEY, true).commit(); }
                        else { getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(CONSENT_KEY, false).commit(); }
                    }

                    // Errors are ignored, which leaves personalizedAds and the stored value
                    // unchanged.
                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .build();
        consentForm.load();
    }


    /**
     * Runs on each return to this screen, including after LoadingAdActivity. Because any shown ad
     * has cleared the field, returning usually puts the loading panel back up and fetches a new
     * interstitial.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if(interstitialAd == null)
        {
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

    /**
     * launchPending is cleared before anything else. Example: the user taps horse 3, returns, then
     * taps back with a new ad loaded. launchPending is still true from that click, but it is reset
     * here, so after dismissal proceedAfterAd calls finish() instead of starting the old Intent
     * again.
     */
    @Override
    public void finish()
    {
        bannerAd.setVisibility(View.GONE);

        launchPending = false;

        if (interstitialAd != null) { interstitialAd.show(MainMenuActivity2.this); }
        else { super.finish(); }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ewo13dsfu2vu3ok9m);

        loadingLayout = findViewById(R.id.mnmo7phmqbejnb);
        bannerAd = findViewById(R.id.bannerAdView);
        contentLayout = findViewById(R.id.rnnllwsgaz0ltb);

        // Consent defaults to non-personalized until a choice is stored.
        personalizedAds = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(CONSENT_KEY, false);

        // Goes through the overridden finish(), so leaving by this button shows a held
        // interstitial first.
        Button back = findViewById(R.id.iz7z6e43rysenp);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish(); }
        });

        // The six buttons build the same Intent and differ only in the value under the Ovsj9hvxo
        // extra, "1" to "6"; the other three extras are fixed, one of them read from a string
        // resource.
        Button horseButton1 = findViewById(R.id.vfmtcmh68le);
        Button horseButton2 = findViewById(R.id.abpt0dvi9bx);
        Button horseButton3 = findViewById(R.id.sxc7ap1an7ayucg);
        Button horseButton4 = findViewById(R.id.rhtd92wqnavg);
        Button horseButton5 = findViewById(R.id.egxgngqrj);
        Button horseButton6 = findViewById(R.id.pdafunmbeccs);

        horseButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag and Intent must be set before showInterstitialAd, because its no-ad
                // branch calls proceedAfterAd at once and launches whatever is stored.
                launchPending = true;
                pendingIntent = new Intent(MainMenuActivity2.this, LoadingAdActivity.class);

                pendingIntent.putExtra("sumyjfyvgf5dvkfl", "2");
                pendingIntent.putExtra("t5hjn9jfgs", "for");
                pendingIntent.putExtra("Ovsj9hvxo", "1");
                pendingIntent.putExtra("gpq98e9ure8", getString(R.string.Zktg3et));

                showInterstitialAd();
            }
        });

        horseButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                launchPending = true;
                pendingIntent = new Intent(MainMenuActivity2.this, LoadingAdActivity.class);

                pendingIntent.putExtra("sumyjfyvgf5dvkfl", "2");
                pendingIntent.putExtra("t5hjn9jfgs", "for");
                pendingIntent.putExtra("Ovsj9hvxo", "2");
                pendingIntent.putExtra("gpq98e9ure8", getString(R.string.Zktg3et));

                showInterstitialAd();
            }
        });

        horseButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                launchPending = true;
                pendingIntent = new Intent(MainMenuActivity2.this, LoadingAdActivity.class);

                pendingIntent.putExtra("sumyjfyvgf5dvkfl", "2");
                pendingIntent.putExtra("t5hjn9jfgs", "for");
                pendingIntent.putExtra("Ovsj9hvxo", "3");
                pendingIntent.putExtra("gpq98e9ure8", getString(R.string.Zktg3et));

                showInterstitialAd();
            }
        });

        horseButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                launchPending = true;
                pendingIntent = new Intent(MainMenuActivity2.this, LoadingAdActivity.class);

                pendingIntent.putExtra("sumyjfyvgf5dvkfl", "2");
                pendingIntent.putExtra("t5hjn9jfgs", "for");
                pendingIntent.putExtra("Ovsj9hvxo", "4");
                pendingIntent.putExtra("gpq98e9ure8", getString(R.string.Zktg3et));

                showInterstitialAd();
            }
        });

        horseButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                launchPending = true;
                pendingIntent = new Intent(MainMenuActivity2.this, LoadingAdActivity.class);

                pendingIntent.putExtra("sumyjfyvgf5dvkfl", "2");
                pendingIntent.putExtra("t5hjn9jfgs", "for");
                pendingIntent.putExtra("Ovsj9hvxo", "5");
                pendingIntent.putExtra("gpq98e9ure8", getString(R.string.Zktg3et));

                showInterstitialAd();
            }
        });

        horseButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                launchPending = true;
                pendingIntent = new Intent(MainMenuActivity2.this, LoadingAdActivity.class);

                pendingIntent.putExtra("sumyjfyvgf5dvkfl", "2");
                pendingIntent.putExtra("t5hjn9jfgs", "for");
                pendingIntent.putExtra("Ovsj9hvxo", "6");
                pendingIntent.putExtra("gpq98e9ure8", getString(R.string.Zktg3et));

                showInterstitialAd();
            }
        });
    }

    /**
     * Returns true for every item, matched or not; the privacy item opens the URL string in a
     * viewer, and the other id shows the consent form.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.Hpwe6tauyc)
        {
            String url = getString(R.string.wapejmf);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));

            // If no activity can handle the URI, the exception is swallowed and the tap does
            // nothing.
            try { startActivity(i);}
            catch (Exception e) { }
            return true;
        }

        // Any exception from building or loading the consent form is swallowed here.
        try
        {
            if (id == R.id.z0o6fp3i) { showConsentForm(); }
        }
        catch (Exception e)
        {
        }

        return true;
    }


}
