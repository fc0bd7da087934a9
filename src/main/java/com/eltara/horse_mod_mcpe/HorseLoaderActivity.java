/*
 * Builds an asset file name from three intent extras, shows that picture, and on the start click
 * runs a background runnable that advances two counters to 100 with random sleeps, posting every
 * screen update through uiHandler. The open click forwards the four extras in a new intent, sets
 * launchDetailOnClose and goes through showInterstitialAd, so proceedAfterAd either starts that
 * intent or closes the screen. An interstitial is requested in onResume while none is held, and
 * the banner is requested only once that request succeeds or fails. The stored preference decides
 * whether each ad request carries the "npa" extra, and the consent form rewrites it.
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

/**
 * Shows an item picture from the assets and two simulated progress bars,
 * then opens the next screen after an interstitial ad.
 */
public class HorseLoaderActivity extends AppCompatActivity {
    /**
     * All four are read from intent extras in onCreate. The last three are joined in prefix,
     * suffix, code order into the asset name, and all four are passed on under the same keys.
     */
    String itemName, imageSuffix,imageCode, imagePrefix;
    private ConsentForm consentForm;

    /**
     * Preference file used both by the read in onCreate and by the writes in the consent form
     * callback, always with MODE_PRIVATE.
     */
    public static final String PREFS_NAME="T2ffz8t657e221r";
    private static final String PERSONALIZED_KEY="R0mjhnx6xncyg";
    private boolean personalizedAds;
    /**
     * Set true only by the open click and cleared by finish(); proceedAfterAd reads it to choose
     * between starting detailIntent and finishing.
     */
    private boolean launchDetailOnClose=false;
    /**
     * Null means no ad is ready. It is set on load and cleared on load failure, on show failure
     * and as soon as the ad shows, so each loaded ad is shown at most once.
     */
    private InterstitialAd interstitialAd;
    private Intent detailIntent;
    private AdView bannerAd;
    /**
     * Written by the background thread and read by posted runnables when they run, so a shown
     * value is the latest count rather than the count at posting time.
     */
    private int firstProgress=0,secondProgress=0;
    private TextView firstProgressText,secondProgressText,titleText;
    private ProgressBar firstProgressBar,secondProgressBar;
    private Button startButton,openButton;

    /**
     * Created during field setup with no Looper argument, so it binds to the thread building the
     * activity; runnables posted from the worker thread run there.
     */
    private Handler uiHandler =new Handler();

    /**
     * Opens a path relative to the assets root and decodes it. A file that cannot be opened
     * returns null because the IOException is caught here.
     */
    public static Bitmap loadAssetBitmap(Context context,String filePath){
        AssetManager assetManager=context.getResources().getAssets();
        Bitmap bitmap=null;

        try{
            //we get input stream by opening the asset manager file.
            InputStream inputStream=assetManager.open(filePath);
            bitmap=BitmapFactory.decodeStream(inputStream);
            inputStream.close(); //always close once you're done.
        }catch(final IOException e){
            e.printStackTrace(); //this will print stack to the logcat.
        }

        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adwd7nwfo3cu4iv);
        bannerAd=findViewById(R.id.bannerAdView);

        SharedPreferences sp=
                this.getSharedPreferences(PREFS_NAME,
                        MODE_PRIVATE);

        // Read here and set again by the consent form. A true value builds the request without the
        // "npa" extra; the default when nothing is stored is false.
        personalizedAds=sp.getBoolean(PERSONALIZED_KEY, false);
        titleText=findViewById(R.id.vh6ao3ydaq0sak);
        imageSuffix=getIntent().getStringExtra("t5hjn9jfgs");
        imageCode=getIntent().getStringExtra("Ovsj9hvxo");
        firstProgressText=findViewById(R.id.Opvh3cxzbixigbv6);
        imagePrefix=getIntent().getStringExtra("sumyjfyvgf5dvkfl");
        secondProgressText=findViewById(R.id.xseypzh0y);
        startButton=findViewById(R.id.Dfsserzeritczvi);
        openButton=findViewById(R.id.M6vfbwqd0tv);

        final ImageView imageView=findViewById(R.id.Q6jvex0u);

        firstProgressBar=findViewById(R.id.Egj56vzht);
        secondProgressBar=findViewById(R.id.sso4b47ygmqeq9o);
        itemName=getIntent().getStringExtra("gpq98e9ure8");

        // A missing name extra is concatenated as the text "null".
        titleText.setText(getString(R.string.Cixfjvh46nuby1l)+" "+itemName);
        // With prefix "a", suffix "b" and code "c" the path is "img/isrdajpwxk7ybu" + "abc" +
        // ".jpg"; a missing extra puts "null" into the name.
        final Bitmap bitmap = loadAssetBitmap(this, "img/isrdajpwxk7ybu"+imagePrefix+imageSuffix+imageCode+".jpg");

        imageView.setImageBitmap(bitmap);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Stays hidden until the second bar finishes; INVISIBLE keeps its layout space.
        openButton.setVisibility(View.INVISIBLE);

        // Sleeps directly, so it must run off the main thread; every UI change goes through
        // uiHandler. Each first-bar step waits 7 ms plus 1 to 330 ms, about 0.8 s to 33.7 s for
        // 100 steps after the first 830 ms.
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(830);
                //simulated loading on a background thread; progress is posted to the UI thread.
                while (firstProgress < 100 && !isDestroyed()) {
                    Random rand = new Random();
                    SystemClock.sleep(7);
                    int fakeLoadingTime = rand.nextInt(330)+1; //randomize between 1 and 330;
                    SystemClock.sleep(fakeLoadingTime);
                    // Incremented only here, so the loop exits after exactly 100 steps when
                    // started from 0.
                    firstProgress += 1;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            firstProgressBar.setProgress(firstProgress);//update UI with current value of count.
                            firstProgressText.setText(""+firstProgress+getString(R.string.Ch6pko8)+" "+itemName);
                        }
                    });

                }

                //use "post" to allow thread to access the UI (post allows later execution).
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        firstProgressText.setText("100% OK");
                        // Handler order puts this reset after every step update queued before it,
                        // so the next start click counts from 0 again.
                        firstProgress =0;
                    }

                });



                //at this point the first bar is done and the second one follows.
                SystemClock.sleep(1740); //sleep a bit before the second bar.

                //set second bar non-hidden (both the bar and the text below it).
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        secondProgressBar.setVisibility(View.VISIBLE);
                        secondProgressText.setVisibility(View.VISIBLE);

                    }

                });


                // Each second-bar step waits 4 ms plus 1 to 172 ms, about 0.5 s to 17.6 s for 100
                // steps.
                while(secondProgress<100 && !isDestroyed()){
                    //do the same except show it on second progress.
                    Random randomSecond=new Random();
                    SystemClock.sleep(4);
                    //wait a bit...
                    int fakeTimeDelay=randomSecond.nextInt(172)+1; //randomize number between 1 and 172
                    SystemClock.sleep(fakeTimeDelay);
                    secondProgress +=1;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            secondProgressBar.setProgress(secondProgress);
                            secondProgressText.setText(""+secondProgress+getString(R.string.tbve2jnj)+" "+itemName);

                        }

                    });

                }

                // This post is the only place the open button becomes visible, so it appears after
                // the second bar completes.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        openButton.setVisibility(View.VISIBLE);
                        secondProgressText.setText("100% OK");
                        secondProgress =0;
                    }

                });

            }
        };

        // Disables itself so only one worker thread runs at a time; only the open click re-enables
        // it.
        startButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                //clear old values.
                firstProgressBar.setProgress(0);
                secondProgressBar.setProgress(0);
                firstProgressBar.setVisibility(View.VISIBLE);
                firstProgressText.setVisibility(View.VISIBLE);
                startButton.setBackgroundResource(R.drawable.c3bxyoquf);
                startButton.setEnabled(false);
                openButton.setVisibility(View.INVISIBLE);
                // A new thread per click; its loops rely on both counters being 0, which the final
                // posts of the previous run ensure.
                new Thread(progressRunnable).start();
            }
        });

        // Returns the bars, texts and buttons to their starting state before leaving, so coming
        // back shows a fresh screen.
        openButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                firstProgress=0;
                secondProgress=0;
                firstProgressText.setText("");
                secondProgressText.setText("");
                startButton.setBackgroundResource(R.drawable.z4ir1bs);
                startButton.setEnabled(true);
                openButton.setVisibility(View.INVISIBLE);
                firstProgressBar.setVisibility(View.INVISIBLE);
                secondProgressBar.setVisibility(View.INVISIBLE);
                firstProgressText.setVisibility(View.INVISIBLE);
                secondProgressText.setVisibility(View.INVISIBLE);
                // Makes proceedAfterAd start the next screen instead of finishing.
                launchDetailOnClose=true;
                // Uses the same keys that onCreate reads, so the next screen receives the same
                // values.
                detailIntent= new Intent(HorseLoaderActivity.this,LoadingActivity.class);
                detailIntent.putExtra("gpq98e9ure8",itemName);
                detailIntent.putExtra("t5hjn9jfgs",imageSuffix);
                detailIntent.putExtra("Ovsj9hvxo",imageCode);
                detailIntent.putExtra("sumyjfyvgf5dvkfl",imagePrefix);
                showInterstitialAd();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ihn5yzhbushdbly, menu);
        // Returning true makes the menu shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id==R.id.Hpwe6tauyc){
            // The privacy link comes from a string resource; any exception, such as no app to view
            // it, is swallowed.
            Uri privacyUri=Uri.parse(getString(R.string.wapejmf));
            try{
                Intent privacyIntent=new Intent(Intent.ACTION_VIEW,privacyUri);
                startActivity(privacyIntent);
            }catch(Exception ex){}

        }
        if(id==R.id.z0o6fp3i){
            try {
                // Exceptions from building or loading the form are ignored.
                loadConsentForm();
            }catch(final Exception ex){

            }

        }
        // Returns true for every item, including unknown ones, so no selection is passed to the
        // superclass.
        return true;
    }

    /**
     * The banner is made visible only when a banner ad loads; a failed load leaves its visibility
     * unchanged.
     */
    private void loadBannerAd(){
        AdRequest bannerRequest;

        if(personalizedAds){
            bannerRequest=new AdRequest.Builder().build();
        }else{
            Bundle bundleNonPersonalized=new Bundle();
            bundleNonPersonalized.putString("npa","1");
            bannerRequest=new AdRequest
                    .Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, bundleNonPersonalized)
                    .build();
        }


        bannerAd.loadAd(bannerRequest);
        bannerAd.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded(){
                    bannerAd.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {

                }
        });
    }

    /**
     * Both callbacks end by requesting the banner, so the banner request waits until the
     * interstitial has loaded or failed.
     */
    private void loadInterstitialAd(){
        AdRequest adRequest;

        if(personalizedAds){
            adRequest=new AdRequest.Builder().build();
        }else{
            Bundle bundleNonPersonalized=new Bundle();
            bundleNonPersonalized.putString("npa","1");
            adRequest=new AdRequest
                    .Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, bundleNonPersonalized)
                    .build();
        }

        // The ad unit id comes from a string resource; the request gets the "npa" extra unless
        // personalized ads were chosen.
        InterstitialAd.load(HorseLoaderActivity.this, getString(R.string.xdi1wpzkfhn),adRequest,new InterstitialAdLoadCallback(){
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError){
                //just show the app normally.
                interstitialAd=null;
                loadBannerAd();

            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAdItem){
                interstitialAd=interstitialAdItem;
                // Dismissal and show failure both continue through proceedAfterAd, so the pending
                // navigation or close happens after the ad in either case.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError){
                            // A failed ad is dropped too, so finish() closes for real.
                            interstitialAd=null;
                            proceedAfterAd();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent(){
                            proceedAfterAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent(){
                            // Clearing here means that when dismissal reaches finish(), no ad is
                            // held and the activity really closes; it also lets onResume load a
                            // new ad.
                            interstitialAd=null;
                        }
                });

                loadBannerAd();
            }
        });

    }

    private void loadConsentForm(){
        // A malformed privacy string leaves this null, and null is then passed to the builder.
        URL privacyUrl=null;

        try{
            privacyUrl=new URL(getString(R.string.wapejmf));
        }catch(MalformedURLException e){
        }

        consentForm=new ConsentForm.Builder(this,privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener(){
                    @Override
                    public void onConsentFormLoaded(){
                        // The form is shown only after its asynchronous load completes.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened(){

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus,Boolean userPrefersAdFree){
                        // Any status other than PERSONALIZED, such as NON_PERSONALIZED or UNKNOWN,
                        // gives false. The value only affects later requests, not ads already
                        // loaded.
                        personalizedAds=consentStatus.equals(ConsentStatus.PERSONALIZED);
                        if(consentStatus.equals(ConsentStatus.PERSONALIZED)){
                            //agreed to personalized ads
                            SharedPreferences sp=
                                    getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            // commit writes synchronously, so onCreate reads the new choice the
                            // next time the screen opens.
                            sp
                                    .edit()
                                    .putBoolean(PERSONALIZED_KEY, true)
                                    .commit();
                        }else{
                            //any other answer: request non-personalized ads
                            SharedPreferences sp=
                                    getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            sp
                                    .edit()
                                    .putBoolean(PERSONALIZED_KEY,false)
                                    .commit();

                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription){
                        //do nothing on failed-to-load error
                    }
                })
                .build();
        // Starts loading; showing happens in onConsentFormLoaded.
        consentForm.load();

    }

    /**
     * Hides the banner first. With an ad ready, the next step waits for the ad's callbacks;
     * otherwise it runs at once.
     */
    private void showInterstitialAd(){
        bannerAd.setVisibility(View.GONE);

        if(interstitialAd!=null){
            interstitialAd.show(this);
        }else{
            proceedAfterAd();
        }
    }

    /**
     * The flag is not cleared here, so after the next screen starts it stays true until finish()
     * runs.
     */
    private void proceedAfterAd(){
        if(launchDetailOnClose){
           startActivity(detailIntent);

        }else{
            finish();
        }

    }

    @Override
    public void onResume(){
        super.onResume();

        // Loads only when no ad is held, so returning after an ad has shown requests a new one.
        if(interstitialAd==null){
            loadInterstitialAd();
        }
    }

    @Override
    public void finish(){
        bannerAd.setVisibility(View.GONE);
        launchDetailOnClose=false;

        if(interstitialAd!=null){
            interstitialAd.show(this);
        }else{
            super.finish();
        }
    }

}
