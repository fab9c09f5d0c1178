package com.quavevia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Shows a collection's menu page from the assets and hands the layer the user picks back to the
 * caller as SOURCE {service URL, title, layer name}; Back hands back CANCEL.
 */
public class Select extends Activity {

	public static final String SOURCE = "com.quavevia.SOURCE";
	public static final String CANCEL = "com.quavevia.CANCEL";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_apps);

		String page = getIntent().getStringExtra(MainActivity.MAP);
		WebView mWebView = findViewById(R.id.webviewmyapps);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The menu page calls Android.select(url, title, layer) when a layer is picked.
		mWebView.addJavascriptInterface(new WebAppInterface(), "Android");
		mWebView.loadUrl("file:///android_asset/" + page);
	}

	@Override
	public void onBackPressed() {
		Intent resultIntent = new Intent();
		resultIntent.putExtra(CANCEL, true);
		setResult(RESULT_CANCELED, resultIntent);
		finish();
	}

	public class WebAppInterface {

		@JavascriptInterface
		public void select(String url, String title, String layer) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra(SOURCE, new String[] { url, title, layer });
			setResult(RESULT_OK, resultIntent);
			finish();
		}
	}
}
