/*
 * Shows a bundled license page in a WebView and reports the user's choice to the caller as an
 * activity result. Agreeing and pressing back each store result code 1 with a RESULTS extra of
 * "Agreed" or "Disagreed", then finish. Disagreeing from the dialog stores "Disagreed" but leaves
 * the screen open.
 */
package com.quavevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

public class EULA extends Activity {

	final static String RESULTS="com.quavevia.RESULTS";
	String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eul);

		// Load the license file
		WebView mWebView = findViewById(R.id.webview);
		mWebView.loadUrl("file:///android_asset/License.html");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.eul, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.finish:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void agreed(View view) {
		result = "Agreed";
		Intent resultIntent = new Intent();
		resultIntent.putExtra(RESULTS, result);
		// Both outcomes use result code 1, so a caller must read the RESULTS extra to tell them
		// apart.
		setResult(1, resultIntent);
		finish();
	}

	public void disagreed1(View view) {
		// first step for disagreement
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// set dialog message
		alertDialogBuilder
		.setMessage(
				"You have to agree with the terms of the license in order to use the application")
				.setInverseBackgroundForced(true)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

		// The result is recorded without finishing. A later call to agreed() replaces it, and the
		// finish menu item returns it as it stands.
		result = "Disagreed";
		Intent resultIntent2 = new Intent();
		resultIntent2.putExtra(RESULTS, result);
		setResult(1, resultIntent2);
	}

	@Override
	public void onBackPressed() {
		result = "Disagreed";
		Intent resultIntent2 = new Intent();
		resultIntent2.putExtra(RESULTS, result);
		setResult(1, resultIntent2);
		finish();
	}
}
