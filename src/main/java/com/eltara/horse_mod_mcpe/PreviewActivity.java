/*
 * Shows a portrait screen with a title and an asset image picked by the extras from MenuActivity,
 * plus a start button that runs two progress bars one after the other. A worker thread advances
 * each bar by one step after a random delay and posts each update to the main thread through a
 * shared Handler. When both bars reach 100, a restart button appears; pressing it resets the
 * screen and opens LoadingActivity with the same four values. A rating dialog appears on the first
 * launch, tracked by a preference flag, and the options menu repeats MenuActivity's consent and
 * link actions.
 */
package com.eltara.horse_mod_mcpe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import com.androidsx.rateme.RateMeDialog;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class PreviewActivity extends AppCompatActivity {
	
    /**
     * These four values come from intent extras and may be null if an extra is missing, which
     * shows up as "null" in the title and image path.
     */
    String horseName, imageIndex, imageGroup, imageVariant;
    public static final String MYPREFS_RTNG="Ictcpzkrgwusj";
    private static final String SHARED_MYPREFS_RTNG_SHWD="taciwdb";
    /**
     * The worker thread writes these counters and the posted UI runnables read them, so a runnable
     * shows whatever value the counter holds when it runs.
     */
    private int progressCount = 0;
    private int secondProgressCount = 0;
	/**
	 * Built during construction on the main thread, so the runnables posted to it touch views on
	 * the UI thread.
	 */
	private Handler uiHandler = new Handler();
	private TextView progressText;
	private TextView secondProgressText;
	private ProgressBar progressBar;
	private TextView titleText;
	private ProgressBar secondProgressBar;
	private Button startButton;
	private Button restartButton;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.nk9dncdyfq, menu);
		return true;
	}
	
	/**
	 * Must keep the same values as in MenuActivity, so both screens share one consent flag.
	 */
	public static final String MYPREFS_INF_GDPR = "gwikff4rb46";
	private static final String SHARED_MYPREFS_DLG_GDPR_SHWN = "hxsq6foszpeyjcod";

	private void saveConsent(boolean consentStatus) {
		StartAppSDK.setUserConsent(PreviewActivity.this,
		"pas",
		System.currentTimeMillis(), consentStatus);
		getSharedPreferences(MYPREFS_INF_GDPR, MODE_PRIVATE).edit().putBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, true).commit();
	}
	/**
	 * Same flow as in MenuActivity: the callback runs first, then the consent is saved, and
	 * cancelling saves only when a callback is given.
	 */
	private void showConsentDialog(final Runnable onDismiss) {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
		View dialogView = getLayoutInflater().inflate(R.layout.mkifgcnby10x7r2u, null);
		Button yesBtn = dialogView.findViewById(R.id.Pdymn2cjlbe9ual6f);
		Button noBtn = dialogView.findViewById(R.id.Ebxr9rwrh0j0mo);
		
		dialog.setContentView(dialogView);

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(onDismiss!=null){onDismiss.run();  saveConsent(false);}
			}
		});

		noBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onDismiss!=null)
				onDismiss.run();
				saveConsent(false);
				dialog.dismiss();
			}
		});

		yesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onDismiss!=null)
				onDismiss.run();
				saveConsent(true);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
    
	/**
	 * Returns null when the asset can't be opened, and setImageBitmap(null) then leaves the
	 * picture empty. The stream is closed only on the success path.
	 */
	public static Bitmap loadAssetBitmap(Context context, String assetPath){
		Bitmap bitmap = null;
		AssetManager assetManager = context.getResources().getAssets();
		InputStream in = null;

		try
		{
			in = assetManager.open(assetPath);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nbhcspq8kswtkipjm);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		secondProgressText = findViewById(R.id.N7g3qpmul7i7);
		titleText = findViewById(R.id.Ssbpt77ivobgk5qy);
        imageIndex = getIntent().getStringExtra("Sxljdpacjti7te2w");
		startButton = findViewById(R.id.evstxlbrefcqu);
		progressText = findViewById(R.id.iy1vrpykel);
        imageGroup = getIntent().getStringExtra("p4x7f9exbxwtzd");
		restartButton = findViewById(R.id.Dmy0kt70m6klkawi);
		ImageView pic = findViewById(R.id.jwe7hxj2nsbs);
		secondProgressBar = findViewById(R.id.Wmzmxjp);
        horseName = getIntent().getStringExtra("dpbwqrnhg");
		progressBar = findViewById(R.id.it8m0flc9ctvzlwsn);
		titleText.setText(getString(R.string.N0avjadrtja6) + " " + horseName);
        imageVariant = getIntent().getStringExtra("orfnjlmepoyxhko");
        // With group "3", variant "for" and index "2", this loads "img/dmz0qhnx85ejfg3for2.jpg".
        pic.setImageBitmap(loadAssetBitmap(PreviewActivity.this, "img/dmz0qhnx85ejfg" + imageGroup + imageVariant + imageIndex + ".jpg"));
        pic.setAdjustViewBounds(true);
        pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Stays hidden until the worker thread finishes both bars.
        restartButton.setVisibility(View.INVISIBLE);
        // Runs off the main thread, so SystemClock.sleep pauses only the worker while every view
        // change goes through uiHandler.
        final Runnable runnable=new Runnable() {
            public void run() {
                SystemClock.sleep(707);
                // The isDestroyed() check ends the loop once the activity is gone, but the code
                // after the loop still posts updates and sleeps.
                while (progressCount < 100 && !isDestroyed()) {
                    Random random=new Random();
                    SystemClock.sleep(7);
                    // Each step waits 7 ms plus 1 to 365 ms, that is 8 to 372 ms, so 100 steps
                    // take about 0.8 to 37.2 s after the first 707 ms wait.
                    SystemClock.sleep(random.nextInt(365)+1);
                    progressCount++;
                    uiHandler.post(new Runnable(){
							public void run(){
                                progressBar.setProgress(progressCount);
                                progressText.setText(String.valueOf(progressCount) + getString(R.string.bqnng1pkbt) + " " + horseName);
                            }});}
                // Resetting progressCount to zero here lets the next start loop again.
                uiHandler.post(new Runnable(){
						public void run(){
							progressText.setText("100% OK");
							progressCount = 0;
							};});
                SystemClock.sleep(1688);
                uiHandler.post(new Runnable(){
						public void run(){
							secondProgressBar.setVisibility(View.VISIBLE);
							secondProgressText.setVisibility(View.VISIBLE);
						}
					});
                // Each step waits 4 ms plus 1 to 184 ms, that is 5 to 188 ms, so this bar takes
                // about 0.5 to 18.8 s.
                while (secondProgressCount < 100 && !isDestroyed()) {
                    Random random=new Random();
                    SystemClock.sleep(4);
                    SystemClock.sleep(random.nextInt(184)+1);
                    secondProgressCount++;
                    uiHandler.post(new Runnable(){
							public void run(){
                                secondProgressBar.setProgress(secondProgressCount);
                                secondProgressText.setText(String.valueOf(secondProgressCount) + getString(R.string.wyr2sepxl3cxgvr) + " " + horseName);
                            }});}
                // The start button stays disabled after this point, so the only way to run again
                // is the restart button.
                uiHandler.post(new Runnable(){
						public void run(){
							restartButton.setVisibility(View.VISIBLE);
							secondProgressText.setText("100% OK");
							secondProgressCount = 0;
							};});
            }};
        // Each click starts a new thread on the same runnable, and the shared counters must be
        // below 100 for its loops to advance.
        startButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					progressBar.setProgress(0);
					secondProgressBar.setProgress(0);
					progressBar.setVisibility(View.VISIBLE);
					progressText.setVisibility(View.VISIBLE);
					startButton.setBackgroundResource(R.drawable.mktvgt7cxfx8iw7n2);
					// Disabling the button stops a second thread from starting while this one
					// runs.
					startButton.setEnabled(false);
					restartButton.setVisibility(View.INVISIBLE);
					new Thread(runnable).start();
				}});
		
		// The rating dialog is shown only while the flag is false. The flag is set right after
		// showing, so the dialog appears once, however it is closed.
		if (!getSharedPreferences(MYPREFS_RTNG, MODE_PRIVATE).getBoolean(SHARED_MYPREFS_RTNG_SHWD, false)) { new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name)).
		setDefaultNumberOfStars(5). 
		setRateButtonTextColor(getResources().getColor(R.color.C8ns8effzrf)).
		setIconCloseColorFilter(getResources().getColor(R.color.Jfxttskv)).
		setRateButtonBackgroundColor(getResources().getColor(R.color.Ki8jj4m7hc)).
		setBodyTextColor(getResources().getColor(R.color.C8ns8effzrf)).
		setHeaderBackgroundColor(getResources().getColor(R.color.gz9nrsftb1j8)).
		setRateButtonPressedBackgroundColor(getResources().getColor(R.color.Ki8jj4m7hc)).
		setBodyBackgroundColor(getResources().getColor(R.color.Jfxttskv)).
		showAppIcon(R.mipmap.ic_launcher). 
		build().show(getFragmentManager(), "custom-dialog");
		getSharedPreferences(MYPREFS_RTNG, MODE_PRIVATE).edit()
		.putBoolean(SHARED_MYPREFS_RTNG_SHWD, true).commit(); }
		
		StartAppAd.enableAutoInterstitial();
	// Resets the counters and hides every progress view, so a later return to this screen starts
	// from the first state.
	restartButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				progressCount=0;
				secondProgressCount=0;
				progressText.setText("");
				secondProgressText.setText("");
				startButton.setBackgroundResource(R.drawable.dor0wigln3kpcoia);
				startButton.setEnabled(true);
				restartButton.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				secondProgressBar.setVisibility(View.INVISIBLE);
				progressText.setVisibility(View.INVISIBLE);
				secondProgressText.setVisibility(View.INVISIBLE);
				// Passes the same four values on under the keys LoadingActivity reads, so it shows
				// the same name and picture.
				Intent intent = new Intent(PreviewActivity.this, LoadingActivity.class);
				intent.putExtra("gpq98e9ure8", horseName);
                intent.putExtra("t5hjn9jfgs", imageVariant);
                intent.putExtra("Ovsj9hvxo", imageIndex);
                intent.putExtra("sumyjfyvgf5dvkfl", imageGroup);
				startActivity(intent);
			}});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		int itemId = item.getItemId();
		// Works the same as in MenuActivity, and exceptions from either action are swallowed.
		if (itemId == R.id.Japq9nri)
		{
				try
				{
					showConsentDialog(null);
				}catch(Exception ex){};
		}
		else if (itemId == R.id.Nc4qdik)
		{
				String url = getString(R.string.Lngwro0ghe);
				Uri uri = Uri.parse(url);
				try
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}catch(Exception ex){};
		}
		return true;
	}
}
