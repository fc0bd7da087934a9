/*
 * Shows a portrait screen with a finish button and six selection buttons, and each selection opens
 * PreviewActivity with a fixed set of string extras. The options menu has two actions: one reopens
 * the ad SDK consent dialog, and the other opens a store link from a string resource. Every dialog
 * button passes the user's answer and the current time to StartAppSDK, then stores a "shown" flag
 * in private preferences. The finish button and the back key both go through onBackPressed, which
 * lets StartAppAd handle the event before the activity closes.
 */
package com.eltara.horse_mod_mcpe;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

/**
 * Lists six choices. Every button starts PreviewActivity with the same extras except
 * "Sxljdpacjti7te2w", which holds the button's position as a string from "1" to "6".
 */
public class HorseSelectActivity
extends AppCompatActivity {
	/**
	 * Public name of the private SharedPreferences file that holds the consent flag, so other
	 * classes can open the same file.
	 */
	public static final String MYPREFS_INF_GDPR = "gwikff4rb46";
	/**
	 * Key of the flag that saveConsent sets to true after any answer, accepted or not. Nothing
	 * here ever writes it as false.
	 */
	private static final String SHARED_MYPREFS_DLG_GDPR_SHWN = "hxsq6foszpeyjcod";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.nk9dncdyfq, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Runs before super.onBackPressed(), which by default finishes the activity, so the ad SDK
		// sees the event while the activity is still alive.
		StartAppAd.onBackPressed(this);
		super.onBackPressed();
	}

	private void saveConsent(boolean accepted) {
		// The second-to-last argument is the consent timestamp in epoch milliseconds. The last
		// argument carries the user's answer.
		StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), accepted);
		// commit() writes synchronously and returns a success boolean, which is ignored here.
		getSharedPreferences(MYPREFS_INF_GDPR, MODE_PRIVATE).edit()
				.putBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, true).commit();
	}

	/**
	 * onDone may be null, and the menu path passes null. When it is set, it runs before the answer
	 * is saved.
	 */
	private void showConsentDialog(final Runnable onDone) {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.mkifgcnby10x7r2u, null);

		Button agreeButton = view.findViewById(R.id.Pdymn2cjlbe9ual6f);
		Button disagreeButton = view.findViewById(R.id.Ebxr9rwrh0j0mo);

		dialog.setContentView(view);

		// Cancelling by back key or by touching outside saves a refusal only when onDone is
		// non-null.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				if (onDone != null) {
					onDone.run();
					saveConsent(false);
				}
			}
		});

		// dismiss() does not fire the cancel listener, so each button click saves its answer
		// exactly once.
		disagreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDone != null) {
					onDone.run();
				}
				saveConsent(false);
				dialog.dismiss();
			}
		});

		agreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDone != null) {
					onDone.run();
				}
				saveConsent(true);
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ggjxjgra9x4ne2);
		// Locks the screen to portrait regardless of how the device is held.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Button finishButton = findViewById(R.id.Axjclquhniim77l6);

		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses the back path, so the StartAppAd hook also runs when this button closes
				// the screen.
				onBackPressed();
			}
		});

		// Each ID must exist in the layout. Otherwise findViewById returns null and the
		// setOnClickListener call below throws.
		Button selectButton1 = findViewById(R.id.djyzmufqywwrohs39);
		Button selectButton2 = findViewById(R.id.gzowpt5);
		Button selectButton3 = findViewById(R.id.bm8xsxy9czxp);
		Button selectButton4 = findViewById(R.id.hliffjw3gggydidk);
		Button selectButton5 = findViewById(R.id.hsxj0uimayn);
		Button selectButton6 = findViewById(R.id.u8isfazx);

		selectButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These extra keys are the ones PreviewActivity reads. It joins "p4x7f9exbxwtzd",
				// "orfnjlmepoyxhko" and "Sxljdpacjti7te2w" into an image file name, so the values
				// must stay plain path text.
				Intent intent = new Intent(HorseSelectActivity.this, PreviewActivity.class);
				intent.putExtra("p4x7f9exbxwtzd", "1");
				intent.putExtra("orfnjlmepoyxhko", "for");
				intent.putExtra("Sxljdpacjti7te2w", "1");
				// Every button sends the same string resource under this key. Only the
				// "Sxljdpacjti7te2w" value differs between buttons.
				intent.putExtra("dpbwqrnhg", getString(R.string.xrwhgym2u3f2p));
				startActivity(intent);
			}
		});

		selectButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HorseSelectActivity.this, PreviewActivity.class);
				intent.putExtra("p4x7f9exbxwtzd", "1");
				intent.putExtra("orfnjlmepoyxhko", "for");
				intent.putExtra("Sxljdpacjti7te2w", "2");
				intent.putExtra("dpbwqrnhg", getString(R.string.xrwhgym2u3f2p));
				startActivity(intent);
			}
		});

		selectButton3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HorseSelectActivity.this, PreviewActivity.class);
				intent.putExtra("p4x7f9exbxwtzd", "1");
				intent.putExtra("orfnjlmepoyxhko", "for");
				intent.putExtra("Sxljdpacjti7te2w", "3");
				intent.putExtra("dpbwqrnhg", getString(R.string.xrwhgym2u3f2p));
				startActivity(intent);
			}
		});

		selectButton4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HorseSelectActivity.this, PreviewActivity.class);
				intent.putExtra("p4x7f9exbxwtzd", "1");
				intent.putExtra("orfnjlmepoyxhko", "for");
				intent.putExtra("Sxljdpacjti7te2w", "4");
				intent.putExtra("dpbwqrnhg", getString(R.string.xrwhgym2u3f2p));
				startActivity(intent);
			}
		});

		selectButton5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HorseSelectActivity.this, PreviewActivity.class);
				intent.putExtra("p4x7f9exbxwtzd", "1");
				intent.putExtra("orfnjlmepoyxhko", "for");
				intent.putExtra("Sxljdpacjti7te2w", "5");
				intent.putExtra("dpbwqrnhg", getString(R.string.xrwhgym2u3f2p));
				startActivity(intent);
			}
		});

		selectButton6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HorseSelectActivity.this, PreviewActivity.class);
				intent.putExtra("p4x7f9exbxwtzd", "1");
				intent.putExtra("orfnjlmepoyxhko", "for");
				intent.putExtra("Sxljdpacjti7te2w", "6");
				intent.putExtra("dpbwqrnhg", getString(R.string.xrwhgym2u3f2p));
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, so items matching neither ID are still reported as handled.
		int id = item.getItemId();

		if (id == R.id.Japq9nri) {
			try {
				// With null, no callback runs, and a cancel from this path saves nothing.
				showConsentDialog(null);
			} catch (Exception e) {
			}
		} else if (id == R.id.Nc4qdik) {
			Uri storeUri = Uri.parse(getString(R.string.Lngwro0ghe));
			try {
				// If no app can handle ACTION_VIEW for this URI, the exception is swallowed and
				// nothing happens.
				startActivity(new Intent(Intent.ACTION_VIEW, storeUri));
			} catch (Exception e) {
			}
		}

		return true;
	}
}
