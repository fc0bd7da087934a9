/*
 * Shows a portrait menu of six buttons, and each one opens PreviewActivity with the same group,
 * variant and name extras but a different index from "1" to "6". The options menu offers two
 * actions: a consent dialog that passes the user's choice to the StartApp SDK and stores a flag in
 * private preferences, and a link opened from a string resource. A press on the back button goes
 * to the StartApp SDK before the default back handling runs.
 */
package com.eltara.horse_mod_mcpe;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class MenuActivity extends AppCompatActivity {
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.nk9dncdyfq, menu);
		return true;
	}
	
	/**
	 * The SDK call comes before super, because super may finish the activity.
	 */
	@Override
	public void onBackPressed() {
		StartAppAd.onBackPressed(this);
		super.onBackPressed();
	}
	
	/**
	 * These keys must match the ones in PreviewActivity, since both activities write the same
	 * preferences file and flag.
	 */
	public static final String MYPREFS_INF_GDPR = "gwikff4rb46";
	private static final String SHARED_MYPREFS_DLG_GDPR_SHWN = "hxsq6foszpeyjcod";

	/**
	 * Records the choice with the StartApp SDK, stamped with the current time. It then stores the
	 * "dialog shown" flag as true whatever the choice, and commit() writes it synchronously.
	 */
	private void saveConsent(boolean consentStatus) {
		StartAppSDK.setUserConsent(MenuActivity.this,
		"pas",
		System.currentTimeMillis(), consentStatus);
		getSharedPreferences(MYPREFS_INF_GDPR, MODE_PRIVATE).edit().putBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, true).commit();
	}
	/**
	 * A full-screen dialog whose two buttons each save consent and close it, with the optional
	 * callback run first. From this class it is only opened with null, so the callback never runs
	 * here.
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
				// Cancelling saves false only when a callback was given, so with null a back press
				// records nothing.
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

		// Yes and No differ only in the value passed to saveConsent.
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

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ouokqrk3pa);
		// Fixes the screen in portrait while the layout is already set.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Button back = findViewById(R.id.Axjclquhniim77l6);
		back.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					onBackPressed();
				}
			});

			// Each of these IDs must exist in the layout, or the setOnClickListener calls below
			// throw a NullPointerException.
			Button horse1 = findViewById(R.id.djyzmufqywwrohs39);
			Button horse2 = findViewById(R.id.gzowpt5);
			Button horse3 = findViewById(R.id.bm8xsxy9czxp);
			Button horse4 = findViewById(R.id.hliffjw3gggydidk);
			Button horse5 = findViewById(R.id.hsxj0uimayn);
			Button horse6 = findViewById(R.id.u8isfazx);

			// The four extra keys must match what PreviewActivity reads in onCreate. Button 1, for
			// example, sends group "3", variant "for" and index "1", which PreviewActivity joins
			// into its asset image path.
			horse1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MenuActivity.this, PreviewActivity.class);
					intent.putExtra("p4x7f9exbxwtzd", "3");
					intent.putExtra("orfnjlmepoyxhko", "for");
					intent.putExtra("Sxljdpacjti7te2w", "1");
					intent.putExtra("dpbwqrnhg", getString(R.string.Q0tkmf6wyuxeo));
					startActivity(intent);
				}
			});

			horse2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MenuActivity.this, PreviewActivity.class);
					intent.putExtra("p4x7f9exbxwtzd", "3");
					intent.putExtra("orfnjlmepoyxhko", "for");
					intent.putExtra("Sxljdpacjti7te2w", "2");
					intent.putExtra("dpbwqrnhg", getString(R.string.Q0tkmf6wyuxeo));
					startActivity(intent);
				}
			});

			horse3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MenuActivity.this, PreviewActivity.class);
					intent.putExtra("p4x7f9exbxwtzd", "3");
					intent.putExtra("orfnjlmepoyxhko", "for");
					intent.putExtra("Sxljdpacjti7te2w", "3");
					intent.putExtra("dpbwqrnhg", getString(R.string.Q0tkmf6wyuxeo));
					startActivity(intent);
				}
			});

			horse4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MenuActivity.this, PreviewActivity.class);
					intent.putExtra("p4x7f9exbxwtzd", "3");
					intent.putExtra("orfnjlmepoyxhko", "for");
					intent.putExtra("Sxljdpacjti7te2w", "4");
					intent.putExtra("dpbwqrnhg", getString(R.string.Q0tkmf6wyuxeo));
					startActivity(intent);
				}
			});

			horse5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MenuActivity.this, PreviewActivity.class);
					intent.putExtra("p4x7f9exbxwtzd", "3");
					intent.putExtra("orfnjlmepoyxhko", "for");
					intent.putExtra("Sxljdpacjti7te2w", "5");
					intent.putExtra("dpbwqrnhg", getString(R.string.Q0tkmf6wyuxeo));
					startActivity(intent);
				}
			});

			horse6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MenuActivity.this, PreviewActivity.class);
					intent.putExtra("p4x7f9exbxwtzd", "3");
					intent.putExtra("orfnjlmepoyxhko", "for");
					intent.putExtra("Sxljdpacjti7te2w", "6");
					intent.putExtra("dpbwqrnhg", getString(R.string.Q0tkmf6wyuxeo));
					startActivity(intent);
				}
			});

		}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		int itemId = item.getItemId();
		// Any exception from building or showing the dialog is swallowed, so a failure leaves the
		// screen as it was.
		if (itemId == R.id.Japq9nri)
		{
				try
				{
					showConsentDialog(null);
				}catch(Exception ex){};
		}
		else if (itemId == R.id.Nc4qdik)
		{
				// If no app can handle the URI, the ActivityNotFoundException is swallowed by the
				// catch below.
				String url = getString(R.string.Lngwro0ghe);
				Uri uri = Uri.parse(url);
				try
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}catch(Exception ex){};
		}
		// Returns true for every item, including IDs matched by neither branch, so no selection
		// reaches the default handling.
		return true;
	}
}
