/*
 * Shows a horse picture and name taken from intent extras, runs a two-stage simulated progress
 * sequence on a worker thread, and then opens HorseLoaderActivity behind an interstitial ad.
 * onResume loads an interstitial whenever none is held, and either outcome of that load starts a
 * banner load; the consent flag read in onCreate decides whether both requests ask for
 * non-personalized ads. The start button launches the worker, which posts bar and label updates
 * through uiHandler; the continue button resets the screen, fills nextIntent, sets
 * openNextOnFinish and shows the interstitial, whose dismissal or failure calls proceedToNext.
 * finish() is overridden so that leaving also shows a held interstitial first, and the options
 * menu opens a link or the consent form.
 */
package com.eltara.horse_mod_mcpe;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class LoadingAdActivity extends AppCompatActivity
{
    /**
     * Intent extras read in onCreate; imagePrefix, imageVariant and imageId build the asset path,
     * and all four are forwarded under the same keys to the next activity.
     */
    String imageVariant;
    String horseName;
    private Button startButton;
    String imagePrefix;
    String imageId;
    private TextView stageOneLabel;
    private TextView stageTwoLabel;
    /**
     * Step of the first bar, 0 to 100; incremented by the worker thread, read by the runnables it
     * posts to the main thread, and reset to 0 when the stage ends and by the continue button.
     */
    private int stageOneCount = 0;
    private Button continueButton;
    /**
     * Created during construction on the main thread, so it is bound to the main looper; the
     * worker thread uses it to move every view change onto the UI thread.
     */
    private Handler uiHandler = new Handler();
    private int stageTwoCount = 0;
    private ProgressBar stageOneProgress;
    private ProgressBar stageTwoProgress;
    private TextView titleLabel;
    /**
     * Non-null only between a successful load and the ad being shown or failing to show;
     * showInterstitialAd and finish() test it to choose between showing the ad and moving on.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private boolean personalizedAds;
    /**
     * Chooses in proceedToNext between opening nextIntent and closing; the continue button sets it
     * and finish() clears it, so an ad shown from finish() ends by closing the activity.
     */
    private boolean openNextOnFinish;
    private Intent nextIntent;
    public static final String MYPREFS_RTNG = "cl8bslg";
    private static final String SHARED_MYPREFS_RTNG_SHWD = "hk8sg1jbm3eq2m";
    /**
     * Preference file and key that record that the rating dialog has been shown; onCreate reads
     * the flag and sets it.
     */
    public static final String RATED_PREFS_NAME = "vcxyrgafuuvq";
    private static final String RATED_KEY = "Ln6d5cnoxonn";
    private ConsentForm consentForm;
    /**
     * Key in CONSENT_PREFS_NAME for the personalized-ads choice, read in onCreate and written when
     * the consent form closes.
     */
    private static final String CONSENT_KEY = "R0mjhnx6xncyg";
    public static final String CONSENT_PREFS_NAME = "T2ffz8t657e221r";

    /**
     * The banner load is chained to both the failure and success callbacks, so a banner is
     * requested only after the interstitial attempt resolves, and again on each later interstitial
     * load.
     */
    private void loadInterstitialAd()
    {
        AdRequest adRequest;

        if (personalizedAds)
        {
            adRequest = new AdRequest.Builder().build();
        }
        else
        {
            Bundle extras = new Bundle();
            // The AdMob adapter treats npa set to "1" as a request for non-personalized ads.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        InterstitialAd.load(this, getString(R.string.mbszcoyw), adRequest, new InterstitialAdLoadCallback()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError adError)
            {
                interstitialAd = null;
                loadBannerAd();
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd)
            {
                // The callback parameter shadows the field, so the field is assigned through the
                // qualified this.
                LoadingAdActivity.this.interstitialAd = interstitialAd;
                LoadingAdActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError)
                    {
                        // Both a failed show and a dismissal continue, so the user never stays
                        // stuck behind the ad. A failed ad is dropped, so finish() closes for real.
                        LoadingAdActivity.this.interstitialAd = null;
                        proceedToNext();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent()
                    {
                        // When finish() triggered the show, openNextOnFinish is false, so
                        // proceedToNext calls finish() again; that call finds no held ad and
                        // really closes.
                        proceedToNext();
                    }

                    @Override
                    public void onAdShowedFullScreenContent()
                    {
                        // Cleared once shown so that a later finish() or continue click does not
                        // show the same ad again, and the next onResume loads a fresh one.
                        LoadingAdActivity.this.interstitialAd = null;
                    }
                });
                loadBannerAd();
            }
        });
    }

    /**
     * The banner is hidden before the interstitial appears; with no loaded ad, control goes
     * straight to proceedToNext so the continue button never waits.
     */
    private void showInterstitialAd()
    {
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null)
        {
            interstitialAd.show(this);
        }
        else
        {
            proceedToNext();
        }
    }

    /**
     * If the string resource does not parse as a URL, the builder receives null. load() works
     * asynchronously and the form shows itself from onConsentFormLoaded; the new choice affects
     * only ad requests built after the form closes.
     */
    private void loadConsentForm()
    {
        URL privacyUrl = null;
        try
        {
            privacyUrl = new URL(getString(R.string.wapejmf));
        }
        catch (MalformedURLException e)
        {
        }

        // The field must be assigned before load() runs, because the loaded callback shows the
        // form through it.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener()
                {
                    @Override
                    public void onConsentFormLoaded()
                    {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened()
                    {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree)
                    {
                        // Only PERSONALIZED stores true. Every other status stores false. commit()
                        // writes synchronously, and the field follows at once.
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED))
                        {
                            LoadingAdActivity.this.getSharedPreferences(CONSENT_PREFS_NAME, Context.MODE_PRIVATE).edit()
                                    .putBoolean(CONSENT_KEY, true).commit();
                        }
                        else
                        {
                            LoadingAdActivity.this.getSharedPreferences(CONSENT_PREFS_NAME, Context.MODE_PRIVATE).edit()
                                    .putBoolean(CONSENT_KEY, false).commit();
                        }
                    }

                    // Errors are ignored, so a failed load simply means no form appears.
                    @Override
                    public void onConsentFormError(String errorDescription)
                    {
                    }
                })
                .build();
        consentForm.load();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // After an ad has been shown the field is null again, so returning to this screen triggers
        // a new interstitial and banner load.
        if (interstitialAd == null)
        {
            loadInterstitialAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.ihn5yzhbushdbly, menu);
        return true;
    }

    /**
     * startActivity leaves this activity on the back stack, so going back returns here; the else
     * branch goes through the overridden finish(), which can show an ad first.
     */
    private void proceedToNext()
    {
        if (openNextOnFinish)
        {
            startActivity(nextIntent);
        }
        else
        {
            finish();
        }
    }

    /**
     * Builds the request with the same consent rule as the interstitial. Only onAdLoaded makes the
     * banner visible, and a failed load leaves its visibility unchanged.
     */
    private void loadBannerAd()
    {
        AdRequest adRequest;

        if (personalizedAds)
        {
            adRequest = new AdRequest.Builder().build();
        }
        else
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        bannerAd.loadAd(adRequest);

        bannerAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError adError)
            {
            }

            @Override
            public void onAdLoaded()
            {
                bannerAd.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * With an ad held, super.finish() is deferred: the ad is shown, its field is cleared in
     * onAdShowedFullScreenContent, and dismissal or a failed show calls proceedToNext, which with
     * openNextOnFinish false calls finish() again and this time reaches super.finish().
     */
    @Override
    public void finish()
    {
        bannerAd.setVisibility(View.GONE);
        openNextOnFinish = false;

        if (interstitialAd != null)
        {
            interstitialAd.show(this);
        }
        else
        {
            super.finish();
        }
    }

    /**
     * Returns the decoded bitmap, or null when the asset cannot be opened (the IOException is
     * printed) or BitmapFactory cannot decode the data.
     */
    public static Bitmap loadAssetBitmap(Context context, String fileName)
    {
        Bitmap bitmap = null;
        AssetManager assetManager = context.getResources().getAssets();
        InputStream assetStream;

        try
        {
            assetStream = assetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream(assetStream);
            assetStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Wires the views, reads the four extras, builds the progress task, may show the rating
     * dialog, and installs both button listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oppl9chd0);
        bannerAd = findViewById(R.id.bannerAdView);
        // Reads false when no choice has ever been saved.
        personalizedAds = getSharedPreferences(CONSENT_PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(CONSENT_KEY, false);
        stageTwoLabel = findViewById(R.id.xseypzh0y);
        titleLabel = findViewById(R.id.vh6ao3ydaq0sak);
        imageId = getIntent().getStringExtra("Ovsj9hvxo");
        startButton = findViewById(R.id.Jhgxdb7uwy6zgu3);
        stageOneLabel = findViewById(R.id.Opvh3cxzbixigbv6);
        imagePrefix = getIntent().getStringExtra("sumyjfyvgf5dvkfl");
        continueButton = findViewById(R.id.M6vfbwqd0tv);
        final ImageView horseImage = findViewById(R.id.Q6jvex0u);
        stageTwoProgress = findViewById(R.id.sso4b47ygmqeq9o);
        horseName = getIntent().getStringExtra("gpq98e9ure8");
        stageOneProgress = findViewById(R.id.Egj56vzht);
        // A missing extra concatenates as the text "null"; the same holds for the asset path
        // below, which then names no existing asset, so the image stays empty.
        titleLabel.setText(getString(R.string.ashjhjbgpl8mlg6mb) + " " + horseName);
        imageVariant = getIntent().getStringExtra("t5hjn9jfgs");
        // The path is img/ plus a fixed name prefix followed by imagePrefix, imageVariant and
        // imageId, then .jpg.
        horseImage.setImageBitmap(loadAssetBitmap(this, "img/isrdajpwxk7ybu" + imagePrefix + imageVariant + imageId + ".jpg"));
        horseImage.setAdjustViewBounds(true);
        horseImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        continueButton.setVisibility(View.INVISIBLE);
        // Runs on a new Thread per start click, so it may sleep. Stage one waits 707 ms, then
        // takes 8 to 372 ms per step, so its 100 steps last about 0.8 to 37.2 s; stage two takes 5
        // to 188 ms per step, about 0.5 to 18.8 s.
        final Runnable loadTask = new Runnable()
        {
            public void run()
            {

                SystemClock.sleep(707);

                // The isDestroyed check stops the loop soon after the activity is destroyed,
                // instead of letting it sleep through all remaining steps.
                while (stageOneCount < 100 && !isDestroyed())
                {
                    final Random random = new Random();
                    SystemClock.sleep(7);
                    SystemClock.sleep(random.nextInt(365) + 1);
                    stageOneCount = stageOneCount + 1;
                    // The runnable reads the field when it runs, so it can show a later value than
                    // the one just set.
                    uiHandler.post(new Runnable()
                    {
                        public void run()
                        {
                            stageOneProgress.setProgress(stageOneCount);
                            stageOneLabel.setText(String.valueOf(stageOneCount) + getString(R.string.at4mnshl) + " " + horseName);
                        }
                    });
                }

                uiHandler.post(new Runnable()
                {
                    public void run()
                    {
                        stageOneLabel.setText("100% OK");
                        // Reset on the main thread, after the loop has already ended, so the next
                        // start click begins from 0.
                        stageOneCount = 0;
                    }
                });

                // Pause between finishing stage one and revealing stage two.
                SystemClock.sleep(1688);

                uiHandler.post(new Runnable()
                {
                    public void run()
                    {
                        stageTwoProgress.setVisibility(View.VISIBLE);
                        stageTwoLabel.setVisibility(View.VISIBLE);
                    }
                });

                while (stageTwoCount < 100 && !isDestroyed())
                {
                    final Random random = new Random();
                    SystemClock.sleep(4);
                    SystemClock.sleep(random.nextInt(184) + 1);
                    stageTwoCount = stageTwoCount + 1;
                    uiHandler.post(new Runnable()
                    {
                        public void run()
                        {
                            stageTwoProgress.setProgress(stageTwoCount);
                            stageTwoLabel.setText(String.valueOf(stageTwoCount) + getString(R.string.E9rr3cegaxpeh4jd) + " " + horseName);
                        }
                    });
                }
                uiHandler.post(new Runnable()
                {
                    public void run()
                    {
                        // The continue button appears only after both stages finish; it is the
                        // user's way forward from here.
                        continueButton.setVisibility(View.VISIBLE);
                        stageTwoLabel.setText("100% OK");
                        stageTwoCount = 0;
                    }
                });
            }
        };

        // Seconds since the epoch, compared below with the number held in a string resource to
        // decide whether the rating dialog is due.
        long unixTime = System.currentTimeMillis() / 1000L;

        startButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                stageOneProgress.setProgress(0);
                stageTwoProgress.setProgress(0);
                stageOneProgress.setVisibility(View.VISIBLE);
                stageOneLabel.setVisibility(View.VISIBLE);
                startButton.setBackgroundResource(R.drawable.c3bxyoquf);
                // Disabled so only one loadTask thread runs at a time. Only the continue button
                // enables it again.
                startButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);
                new Thread(loadTask).start();
            }
        });

        if (unixTime > Long.parseLong(getString(R.string.ffpvubkvt)) && !getSharedPreferences(RATED_PREFS_NAME, Context.MODE_PRIVATE).getBoolean(RATED_KEY, false))
        {
            // Show the rating dialog once, after the configured timestamp has passed
            try
            {
                final AlertDialog.Builder rateDialog = new AlertDialog.Builder(this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View rateView = inflater.inflate(R.layout.bovvtup2g, null);
                final RatingBar ratingBar = rateView.findViewById(R.id.O0ygvc5xeiimqf);

                // Not cancelable, so only the positive button closes the dialog.
                rateDialog.setCancelable(false);
                rateDialog.setPositiveButton(getString(R.string.u3mqt3reu6oqevw2), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // A rating of 4 or more opens the store page through the market scheme and
                        // falls back to the web page when no app handles it; 3.5, for example,
                        // only shows a toast.
                        if (ratingBar.getRating() >= 4)
                        {
                            try
                            {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                            }
                            catch (ActivityNotFoundException anfe)
                            {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                            }
                        }
                        else
                        {
                            Toast.makeText(LoadingAdActivity.this, getString(R.string.Y2nsz6fz9), Toast.LENGTH_LONG).show();
                        }
                    }
                });

                rateDialog.setMessage(getString(R.string.Eicdkax3m));
                rateDialog.setTitle(getString(R.string.dx8lau1cdi));
                rateDialog.setView(rateView);
                rateDialog.show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Set right after show() regardless of the rating chosen or a caught exception, so the
            // dialog appears at most once per install.
            getSharedPreferences(RATED_PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(RATED_KEY, true).commit();
        }

        // Resets the screen to its state before start, re-enables start, and builds nextIntent
        // with the same four extra keys read in onCreate, so HorseLoaderActivity receives the same
        // horse data. Opening it waits for the interstitial to close, or happens at once when none
        // is loaded.
        continueButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                stageOneCount = 0;
                stageTwoCount = 0;
                stageOneLabel.setText("");
                stageTwoLabel.setText("");
                startButton.setBackgroundResource(R.drawable.z4ir1bs);
                startButton.setEnabled(true);
                continueButton.setVisibility(View.INVISIBLE);
                stageOneProgress.setVisibility(View.INVISIBLE);
                stageTwoProgress.setVisibility(View.INVISIBLE);
                stageOneLabel.setVisibility(View.INVISIBLE);
                stageTwoLabel.setVisibility(View.INVISIBLE);
                openNextOnFinish = true;
                nextIntent = new Intent(LoadingAdActivity.this, HorseLoaderActivity.class);
                nextIntent.putExtra("gpq98e9ure8", horseName);
                nextIntent.putExtra("t5hjn9jfgs", imageVariant);
                nextIntent.putExtra("Ovsj9hvxo", imageId);
                nextIntent.putExtra("sumyjfyvgf5dvkfl", imagePrefix);
                showInterstitialAd();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        // This item opens the same string resource that the consent form uses as its URL; any
        // exception from startActivity is ignored.
        if (itemId == R.id.Hpwe6tauyc)
        {
            Uri url = Uri.parse(getString(R.string.wapejmf));
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
            catch (Exception ignored)
            {
            }
        }
        else if (itemId == R.id.z0o6fp3i)
        {
            try
            {
                loadConsentForm();
            }
            catch (Exception ignored)
            {
            }
        }
        // Returns true for every item, including unknown ids, so each selection counts as handled.
        return true;
    }
}
