/*
 * Opens a JavaScript-enabled WebView on a page chosen by a string extra from the launching intent,
 * and sets the screen title to match. The "com.quavevia.APPS" extra is used when present,
 * otherwise "com.quavevia.ADS". The value is compared against fixed keys, and any other value
 * loads a default viewer page. The finish menu item closes the screen.
 */
package com.quavevia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

public class MyApps extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_apps);
		
		Intent intent = getIntent();
		String page;
		// The intent must carry extras and one of the two keys with a non-null value, since
		// page.equals is called below.
		if (intent.getExtras().containsKey("com.quavevia.APPS"))
			page = intent.getStringExtra("com.quavevia.APPS");
		else
			page = intent.getStringExtra("com.quavevia.ADS");

		WebView mWebView = findViewById(R.id.webviewmyapps);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
       // For example, "news" sets the title "News - Announcements" and loads the blog front page.
       if(page.equals("map")) {
        	setTitle("Map This Way");
        	mWebView.loadUrl("https://apps.example/map/");
        }
        else if(page.equals("services")) {
        	setTitle("On line WMS services");
        	mWebView.loadUrl("https://services.example/files/services.html");
        }
        else if(page.equals("dc")) {
        	setTitle("Data Collection");
        	mWebView.loadUrl("https://apps.example/datacollection/");
        }
        else if(page.equals("news")) {
        	setTitle("News - Announcements");
        	mWebView.loadUrl("https://blog.example/");
        }
        else if(page.equals("check")) {
        	setTitle("Check This Place");
           	mWebView.loadUrl("https://blog.example/p/check.html");
        }
        	else if(page.equals("plus")) {
        	setTitle("Get plus");
            mWebView.loadUrl("file:///android_asset/plus.html");
        }
        else
           	mWebView.loadUrl("https://blog.example/p/viewer.html");
	}
		

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_apps, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.finish:
			finish();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

}
