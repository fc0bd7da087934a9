/*
 * Shows an information screen behind a loading panel while an interstitial ad loads, then reveals
 * the content and requests a banner. onResume starts a load whenever no interstitial is held.
 * finish() is overridden so that a first call shows the held ad instead of closing. The ad's
 * dismiss or failed-show callback then calls finish() again with the field cleared, and that call
 * closes the screen. The personalizedAds flag decides whether both ad requests carry the
 * non-personalized extra.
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

public class InfoActivity extends AppCompatActivity {


    private AdView bannerAd;


    /**
     * Null means no ad is ready: loading has not finished, loading failed, or the ad was already
     * shown; finish() and onResume both branch on this.
     */
    private InterstitialAd interstitialAd;
    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;

    /**
     * Same key and file name as in MainMenuActivity2, so a consent choice saved on either screen
     * is read by the other.
     */
    private static final String CONSENT_KEY = "R0mjhnx6xncyg";
    public static final String PREFS_NAME = "T2ffz8t657e221r";

    private ConsentForm consentForm;
    /**
     * Read when each request is built, so a new consent choice applies to the next load, not to
     * ads already loaded.
     */
    private boolean personalizedAds;

    /**
     * Both load outcomes reveal the content panel and then request the banner, so the loading
     * panel is removed once the load answers, whether or not an ad came back.
     */
    private void loadInterstitialAd()
    {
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

        InterstitialAd.load(this, getString(R.string.upjg2czmuw), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd loadedInterstitialAd) {

                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);

                interstitialAd = loadedInterstitialAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    // Clearing the field before proceedAfterAd makes the nested finish() take its
                    // super.finish() branch instead of trying to show the ad again.
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) { interstitialAd = null; proceedAfterAd(); }

                    @Override
                    public void onAdDismissedFullScreenContent() { proceedAfterAd(); }

                    // Cleared as soon as the ad appears, so the finish() reached from dismissal
                    // closes the activity and a later onResume loads a fresh ad.
                    @Override
                    public void onAdShowedFullScreenContent() { interstitialAd = null; }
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
     * The form is shown only from its loaded callback, so nothing appears until loading completes;
     * a malformed privacy URL leaves privacyUrl null, and the builder is still called with it.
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

                        // Only PERSONALIZED stores true. commit() writes at once, and
                        // personalizedAds follows the choice too.
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                        if(consentStatus.equals(ConsentStatus.PERSONALIZED)) { getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(CONSENT_KEY, true).commit(); }
                        else { getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(CONSENT_KEY, false).commit(); }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .build();
        consentForm.load();
    }


    /**
     * A held ad leaves the panels untouched; otherwise the loading panel covers the content until
     * loadInterstitialAd's callback swaps them back.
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
     * Called only from the interstitial callbacks, after the field has been set to null, so this
     * finish() closes the screen.
     */
    private void proceedAfterAd() { finish(); }

    /**
     * The banner view is made visible only when a banner loads; a failed banner load changes
     * nothing.
     */
    private void loadBannerAd()
    {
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
     * Example: an ad is loaded and the user taps back; the banner hides, the ad shows and the
     * field becomes null; on dismissal, finish() runs again, sees null and calls super.finish().
     */
    @Override
    public void finish()
    {
        bannerAd.setVisibility(View.GONE);

        if (interstitialAd != null) { interstitialAd.show(InfoActivity.this); }
        else { super.finish(); }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fdiinacbbsu);

        loadingLayout = findViewById(R.id.mnmo7phmqbejnb);
        bannerAd = findViewById(R.id.bannerAdView);
        contentLayout = findViewById(R.id.rnnllwsgaz0ltb);

        // Defaults to non-personalized until a consent choice is stored.
        personalizedAds = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(CONSENT_KEY, false);

        Button back = findViewById(R.id.iz7z6e43rysenp);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish(); }
        });
    }


    /**
     * Both paths report the item as handled by returning true, whether or not it matched either
     * id.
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

            // If no activity can be started for the URI, the exception is swallowed and the tap
            // does nothing.
            try { startActivity(i);}
            catch (Exception e) { }
            return true;
        }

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
