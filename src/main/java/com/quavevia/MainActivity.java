/*
 * Lists WMS map sources and fixed map menus as clickable table rows and starts the map screen with
 * the parameters of the chosen row. User sources live in the private file "sources", one line each
 * holding URL, name and layer separated by the ¬ character. show() parses that file into names and
 * rebuilds the table, and the add, edit and delete paths all write the file before calling show().
 * A tap either launches QuaveVia directly or first opens Select, whose result comes back through
 * onActivityResult. Label strings are swapped between Greek, English and Chinese through
 * Languages, keyed by langnum.
 */
package com.quavevia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class MainActivity extends Activity {

	/**
	 * Files in getFilesDir(): listfile holds the saved sources, and urlfile is the wms.js script
	 * that write() regenerates for each chosen source.
	 */
	File externalfile;
	File listfile;
	File urlfile;
	/**
	 * Id of the last tapped table row: 0 and above index names, and negative values select a
	 * built-in map; onActivityResult reads it to interpret a Select result.
	 */
	int layerType;
	TableLayout table;
	EditText editText1;
	SharedPreferences prefs;
	 /**
	  * Set to this activity in onCreate so listeners and dialogs built inside anonymous classes
	  * have a Context.
	  */
	 Context context1;
	 /**
	  * These three strings are preference keys, not display text.
	  */
	 String license = "license";
	 String language = "language";
	 String arrow = "arrow";
	public static final String APPS = "com.quavevia.APPS";
	public static final String WURL = "com.quavevia.WURL";
	public static final String MAP = "com.quavevia.MAP";
	
	 String onlineservices = "On line WMS services";
	 String streetmaposm = "OpenStreet Map";
	 String espana = "Maps of Spain";
	 String satosm = "Aerial images";
	 String austriabasemap = "Austria basemaps";
	 String australia = "Maps of Australia";
	 String weather = "Weather Prediction maps";
	 String nasa = "NASA Web Maps";
	 String worldwind = "NASA World Wind Basemap";
	 String worldcountries = "World Countries";
	 String Cancel ="Cancel";
	 String Delete ="Delete";
	 String SaveChanges ="Save";
	 /**
	  * The strings in lon, lat and zoomPrefKey are also used as preference keys in onCreate and
	  * onRestart, so key and stored value are the same text.
	  */
	 String lon ="22.630000";//default lon
	 String lat ="39.202100"; //default lat
	 String currentLon ="22.630000";//default lon
	 String currentLat ="39.202100"; //default lat
	 String wmsname ="Input a name for this WMS source";
	 String laysername ="Input the name of the layer";
	 String zoomPrefKey ="8"; //default zoom
	 String sname ="Name new source"; 
	 String err ="You have to add a valid WMS source"; 
	 String err2 ="Your input was not saved.\nName and URL fields may not be empty"; 
	 String h ="Add a new WMS map source"; 
	 String edits ="Edit source URL and field name"; 
	 String myapps = "My applications"; 
	 String inf = "Information"; 
	 /**
	  * Handed to QuaveVia as the WURL extra: [0] wms.js path, [1] source name, [2] layerType as
	  * text, [3] URL, [4] layer.
	  */
	 String[] layerParams = new String[5];
	 /**
	  * After a tap on a user row this points at that row's array inside names, so write() stores
	  * into that entry until show() rebuilds the list.
	  */
	 String[] wmsParams = new String[5];
	 String lic = "License";
	 String about = "About-Help";
	 String nameofsource = "Name of wms source";
	 String urlofsource = "URL of wms source";
	 String layername = "Layer name";
	 String yourcurrent = "Your current location";
	 String read = "";
	 String urladdr = " ";
	 String laye = " ";
	 String urlname = " ";
	 /**
	  * Captured in onCreateOptionsMenu; setmenulang dereferences it, so it must run after the menu
	  * has been created.
	  */
	 private Menu menu;
	 int langnum =2;//язык english=2 
	/**
	 * Each entry is {url, name, layer}, in file order; its index is the row id that the click
	 * listeners read back.
	 */
	ArrayList<String[]> names = new ArrayList<String[]>();
	 Location currentlocation = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		listfile=new File(getFilesDir()+File.separator+"sources");
		urlfile=new File(getFilesDir()+File.separator+"wms.js");
		table=findViewById(R.id.table101);
		editText1=findViewById(R.id.editText10);
		editText1.setSingleLine();
		prefs= PreferenceManager.getDefaultSharedPreferences(this);
		context1= this;
		// Until the license is agreed, the EULA screen comes first and its result decides.
		if (!prefs.contains(license)) {
			// Request code LICENSE_REQUEST lets onActivityResult tell this result apart from the
			// Select results, which use GPS_PERMISSION.
			startActivityForResult(new Intent(this, EULA.class), LICENSE_REQUEST);
			}
		// Seeds the default position and zoom once; a later launch finds the key and keeps any
		// stored values.
		if (!prefs.contains(lon)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(lon, "22.630000");
			editor.putString(lat, "39.202100");
			editor.putString(zoomPrefKey, "8");
			editor.commit();
			}
		if (!prefs.contains(arrow)) {
			SharedPreferences.Editor editor = prefs.edit();
				editor.putString(arrow, "point.png");
				editor.commit();
				}

		// copy() overwrites on every launch, so these assets are always refreshed; copyp() copies
		// wms.js only when absent, which keeps the file write() produced.
		copy("wms1.html");
		copy("OSM.html");
		copy("OpenLayers.js");
		copy("point.png");
		copy("nopoint.png");
		copyp("wms.js");
		// show() must run before lanset(), and the table is rebuilt on onResume anyway, so rows
		// drawn here still carry English labels until then.
		loadgad();
		show();
		lanset();

			}
	
	public void loadgad(){
	    AdView gAdView = findViewById(R.id.adViewmain);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    gAdView.loadAd(adRequest);	
	}

	/**
	 * Reads the saved language; Greek gives langnum 1 and Chinese 3, while English or no saved
	 * choice keeps langnum 2 and the built-in English strings.
	 */
	public void lanset(){
		if (prefs.contains(language)){
 			if (prefs.getString(language, "English").equals("Greek")){
 				langnum = 1;
 				setlanguage(1) ;
 		  			}
 		  		else 	if (prefs.getString(language, "English").equals("Chinese")){
 		  			langnum = 3;
 		  			setlanguage(3) ;
 		  					} 	
 					} 	
 		  	// Applied on every path so the English default hint is set too; setlanguage also sets
 		  	// it for the other languages.
 		  	editText1.setHint(h);
		
	}
	
	/**
	 * Streams an asset into getFilesDir() under the same name in 1 KB chunks, replacing any
	 * existing file; an IOException is shown as a toast and the launch continues.
	 */
	public void copy(String f){
		AssetManager assets = getAssets();
		try {
		    InputStream in = assets.open(f);
		    OutputStream out = new FileOutputStream(getFilesDir()+File.separator+f);
		    byte[] buffer = new byte[1024];
		    int read;
		    while ((read = in.read(buffer)) != -1) {
		                out.write(buffer, 0, read);
		            }
		    in.close();
		    in = null;
		    out.flush();
		    out.close();
		    out = null;

			} 
		catch (IOException e) {
			String errorText = e.toString();
			Toast.makeText(getApplicationContext(), errorText , Toast.LENGTH_LONG).show(); 
			                  } 

								}//end copy
	
	/**
	 * Same copy as copy(), but skipped when the target file already exists.
	 */
	public void copyp(String f){
		File fout=new File(getFilesDir()+File.separator+f);
		if (! fout.exists()){
			AssetManager assets = getAssets();
			try {
			    InputStream in = assets.open(f);
			    OutputStream out = new FileOutputStream(getFilesDir()+File.separator+f);
			    byte[] buffer = new byte[1024];
			    int read;
			    while ((read = in.read(buffer)) != -1) {
			                out.write(buffer, 0, read);
			            }
			    in.close();
			    in = null;
			    out.flush();
			    out.close();
			    out = null;

				} 
			catch (IOException e) {
				String errorText = e.toString();
				Toast.makeText(getApplicationContext(), errorText , Toast.LENGTH_LONG).show(); 
				                  } 

									}
				}//end copyp

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		this.menu = menu;
		// The inflated titles are left as they are for English; other languages retitle four items
		// at once.
		if (langnum != 2){ setmenulang(langnum);	}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each menu entry opens a screen or dialog; MyApps receives a mode string in the APPS
		// extra and the other cases open dialogs in this activity.
		switch (item.getItemId()) {
			case R.id.languages:
				languages();
			  	return true;
			  case R.id.newsandmore:
				  mynews("news");
			  		return true;
			  case R.id.lic:
				  lic();
			  	return true;
			  case R.id.about:
				  help1();
			  	return true;
			  case R.id.wmsservices:
				  myapps("services");
			  	return true;
			  case R.id.map:
				  myapps("map");
			  	return true;
			  case R.id.dc:
				  myapps("dc");
			  	return true;
			  case R.id.check:
				  myapps("check");
			  	return true;
		default:
			return super.onOptionsItemSelected(item);}
		  }

	protected void onRestart() {
		super.onRestart();
		// Back from another screen, the position and language are reloaded from preferences, since
		// another activity may have changed them.
		currentLon = prefs.getString(lon, "22.630000");
		currentLat = prefs.getString(lat, "39.202100"); 
		zoomPrefKey = prefs.getString(lon, "8"); 
		// Unlike lanset(), English is handled explicitly here so switching back to English
		// restores the English labels.
		if (prefs.getString(language, "English").equals("Greek")){
				langnum = 1;
		  		setlanguage(1); }
		else if (prefs.getString(language, "English").equals("English")) { 
		  		langnum = 2;
		  			setlanguage(2);
		  	 }
		else if (prefs.getString(language, "English").equals("Chinese")) {
		  		langnum = 3;
		  			setlanguage(3);
		  	 }

		  }
	
	/**
	 * myapps and mynews both start MyApps with the given mode string in the APPS extra.
	 */
	public void myapps(String s) {
			Intent intent6 = new Intent(this, MyApps.class);
			intent6.putExtra(APPS, s);
	        startActivity(intent6);
		
		  }
	
	public void mynews(String s) {
		Intent intent61 = new Intent(this, MyApps.class);
		intent61.putExtra(APPS, s);
        startActivity(intent61);
	
	  }
	
	 /**
	  * Shows the bundled License.html asset in a WebView inside an alert dialog with a single OK
	  * button.
	  */
	 public void lic(){
			 String wurl2 = "file:///android_asset/License.html";
			  WebView webview02 = new WebView(context1);
			  webview02.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			  LinearLayout lta2 = new LinearLayout(context1);
			  lta2.setOrientation(LinearLayout.VERTICAL);
			  lta2.addView(webview02);
			  webview02.loadUrl(wurl2);
			  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setMessage("License");
			alertDialogBuilder.setInverseBackgroundForced(true);
			alertDialogBuilder.setView(lta2);
			alertDialogBuilder
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
							}
						  })
				;
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
			// show it
			alertDialog.show();	
		  }
	 
	 public void help1(){
		 // The page is picked by langnum, e.g. langnum 3 loads help1-3.html.
		 String wurl2 = "file:///android_asset/help1-"+Integer.toString(langnum)+".html";
		  WebView webview02 = new WebView(context1);
		  webview02.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		  LinearLayout lta2 = new LinearLayout(context1);
		  lta2.setOrientation(LinearLayout.VERTICAL);
		  lta2.addView(webview02);
		  webview02.loadUrl(wurl2);
		  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		
		alertDialogBuilder.setInverseBackgroundForced(true);
		alertDialogBuilder.setView(lta2);
		alertDialogBuilder
			.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
						}
					  })
			;
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();	
	  }
	 
	 /**
	  * Button handler: the URL typed in editText1 must be non-empty, after which a dialog asks for
	  * a display name and an optional layer before store() saves them.
	  */
	 public void addnew(View view) {
		 // Pasted URLs can carry a line break; stripping it keeps one source on one line of the
		 // sources file.
		 if (chkeol(editText1.getText().toString())){fixeol1();}
		 if (editText1.getText().toString().length() > 0) {
		 	final EditText souname = new EditText(this);
		 	souname.setHint(wmsname);
		 	souname.setSingleLine();
		 	final EditText lay = new EditText(this);
		 	lay.setHint(laysername);
		 	lay.setSingleLine();
		 	 TextView fa = new TextView(context1);
		     fa.setText("   ");fa.setTextSize(19);
			  LinearLayout lta1 = new LinearLayout(context1);
			  lta1.setOrientation(LinearLayout.VERTICAL);
			  lta1.addView(souname);
			  lta1.addView(lay);
			  lta1.addView(fa);
			  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setMessage(sname);
			alertDialogBuilder.setInverseBackgroundForced(true);
			alertDialogBuilder.setView(lta1);
			alertDialogBuilder
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// A name is required because show() drops any line whose name field is
						// empty.
						if (souname.getText().toString().length() > 0) {
							String s1 = souname.getText().toString();
							String s2 = lay.getText().toString();
							// Line breaks are removed from name and layer too, so the record stays
							// on one line.
							if (chkeol(s1)){s1 = fixeol(s1);}
						 	if (chkeol(s2)){s2 = fixeol(s2);}
							store(s1,s2);
							dialog.cancel();
							}
						else{Toast.makeText(getApplicationContext(),err2,Toast.LENGTH_LONG).show();} 
							}
						  })
						  .setNegativeButton(Cancel, new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										}
									  })
					  ;
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
					// show it
					alertDialog.show();

				} else {
			 			// Empty URL field: only an error message is shown, nothing is stored.
			 			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
						alertDialogBuilder.setMessage(err);
						alertDialogBuilder.setInverseBackgroundForced(true);
						alertDialogBuilder
						.setPositiveButton("OK",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
									dialog.cancel();
										}
						})
										;
				
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				// show it
				alertDialog.show();
							}
		  }
	 
	 public void store(String name, String layer) {
		 String ad=editText1.getText().toString();
		 // A missing file is created without append mode; otherwise the record goes after the
		 // existing lines.
		 if (!listfile.exists()) {
			 try {
				BufferedWriter buffer = new BufferedWriter(new FileWriter(listfile));
				buffer.write(ad+"\u00AC"+name+"\u00AC"+layer);
				// Use 00AC as a separator
				buffer.newLine();
				buffer.flush();
				buffer.close();
					} 
			 catch (IOException e) {
				String errorText = e.toString();
				Toast.makeText(getApplicationContext(), errorText , Toast.LENGTH_LONG).show(); 
									  }	
							}
		 	else {
		 		try {
					BufferedWriter buffer = new BufferedWriter(new FileWriter(listfile, true));
					buffer.append(ad+"\u00AC"+name+"\u00AC"+layer);
					buffer.newLine();
					buffer.flush();
					buffer.close();
							} 
		 		catch (IOException e) {
		 			String errorText = e.toString();
		 			Toast.makeText(getApplicationContext(), errorText , Toast.LENGTH_LONG).show(); 
											  }

				}
		 
		 // Refreshes the table from the file just written, then clears the URL field for the next
		 // entry.
		 show();
		 editText1.setText("");
		 	}

		 
	 /**
	  * Rebuilds names from the sources file and redraws the table: the OpenStreet Map row first,
	  * then one row per saved source, then six fixed map rows.
	  */
	 public void show() {
		 	names.clear();
			//prepare map list
	 		if (listfile.exists()) {
	 			try {
	 				BufferedReader reader = new BufferedReader(new FileReader(listfile));
			        String line;
			        while ((line = reader.readLine()) != null) {
				        // StringTokenizer skips empty tokens, so "url¬name¬" yields two fields and
				        // the layer stays " ".
				        StringTokenizer stringTokenizer = new StringTokenizer(line,"\u00AC");
				        String[] field = new String[3];
				        // " " marks a missing layer; sclick turns it into an empty string before
				        // write().
				        field[2] =" "; //default layer
				        for (int i1 = 0; i1 < field.length;i1++)
				        	if(stringTokenizer.hasMoreElements()){
				        		field[i1] =stringTokenizer.nextElement().toString();
				           }
				        // Only lines with both a URL and a name make it into names.
				        if (field[0].length() > 0 && field[1].length() > 0) names.add(field);
			        	}//end while
	 				reader.close();
	 					}//end try
	 			
	 			catch (IOException e) {
					String errorText = e.toString();
					Toast.makeText(getApplicationContext(), errorText , Toast.LENGTH_LONG).show();
										}
	 				}
	 		 // Rows are recreated from scratch on every call, so ids always match the current
	 		 // indices in names.
	 		 table.removeAllViews();
	 		 int cnt=names.size();
			 TableRow row2=new TableRow(MainActivity.this);
			 row2.isClickable();
	         row2.setOnClickListener(sclick);
	         // Ids -100 or lower go straight to QuaveVia in sclick; ids between -100 and 0 open
	         // Select first.
	         row2.setId(-1000);
	         row2.setPadding(7, 7, 7, 14);
	         TextView textview2 = new TextView(MainActivity.this);
	         textview2.setText(streetmaposm);
	         textview2.setTextSize(23);
	         textview2.setTextColor(Color.BLUE);
	         textview2.setTypeface(null, Typeface.ITALIC);
	         row2.addView(textview2);
	         table.addView(row2);
			if (cnt>0){
	         for(int i=0;i<cnt;i++) {
			         TableRow row=new TableRow(MainActivity.this);
			         row.isClickable();
			         row.setOnClickListener(sclick);
			         // Only saved sources get the long-click editor; the fixed rows have short
			         // click only.
			         row.setOnLongClickListener(lclick);
			         // The row id is the index into names, read back by sclick and lclick.
			         row.setId(i);
			         row.setPadding(7, 7, 7, 7);
					 TextView textview = new TextView(MainActivity.this);
			         textview.setText(names.get(i)[1]);
			         textview.setTextSize(23);
			         textview.setTextColor(Color.BLUE);
			         textview.setTypeface(null, Typeface.ITALIC);
			         row.addView(textview);
			          table.addView(row);    
			       }
			}


			 TableRow row3=new TableRow(MainActivity.this);
			 row3.isClickable();
	         row3.setOnClickListener(sclick);
	         row3.setId(-54);
	         row3.setPadding(7, 7, 7, 14);
	         TextView textview3 = new TextView(MainActivity.this);
	         textview3.setText(nasa);
	         textview3.setTextSize(23);
	         textview3.setTextColor(Color.BLUE);
	         textview3.setTypeface(null, Typeface.ITALIC);
	         row3.addView(textview3);
	         table.addView(row3);
	         
	         TableRow row4=new TableRow(MainActivity.this);
			 row4.isClickable();
	         row4.setOnClickListener(sclick);
	         row4.setId(-2000);
	         row4.setPadding(7, 7, 7, 14);
	         TextView textview4 = new TextView(MainActivity.this);
	         textview4.setText(worldwind);
	         textview4.setTextSize(23);
	         textview4.setTextColor(Color.BLUE);
	         textview4.setTypeface(null, Typeface.ITALIC);
	         row4.addView(textview4);
	         table.addView(row4);
	         
	         TableRow row5=new TableRow(MainActivity.this);
			 row5.isClickable();
	         row5.setOnClickListener(sclick);
	         row5.setId(-55);
	         row5.setPadding(7, 7, 7, 14);
	         TextView textview5 = new TextView(MainActivity.this);
	         textview5.setText(weather);
	         textview5.setTextSize(23);
	         textview5.setTextColor(Color.BLUE);
	         textview5.setTypeface(null, Typeface.ITALIC);
	         row5.addView(textview5);
	         table.addView(row5);
	         
	         TableRow row6=new TableRow(MainActivity.this);
			 row6.isClickable();
	         row6.setOnClickListener(sclick);
	         row6.setId(-56);
	         row6.setPadding(7, 7, 7, 14);
	         TextView textview6 = new TextView(MainActivity.this);
	         textview6.setText(australia);
	         textview6.setTextSize(23);
	         textview6.setTextColor(Color.BLUE);
	         textview6.setTypeface(null, Typeface.ITALIC);
	         row6.addView(textview6);
	         table.addView(row6);
	         
	          
	          TableRow row7=new TableRow(MainActivity.this);
	 		 row7.isClickable();
	 		 row7.setOnClickListener(sclick);
	          row7.setId(-50);
	          row7.setPadding(7, 7, 7, 14);
	          TextView textview7 = new TextView(MainActivity.this);
	          textview7.setText(espana);
	          textview7.setTextSize(23);
	          textview7.setTextColor(Color.BLUE);
	          textview7.setTypeface(null, Typeface.ITALIC);
	          row7.addView(textview7);
	          table.addView(row7);
	          
	         
	          TableRow row8=new TableRow(MainActivity.this);
	  		 row8.isClickable();
	  		 row8.setOnClickListener(sclick);
	          row8.setId(-53);
	          row8.setPadding(7, 7, 7, 14);
	          TextView textview8 = new TextView(MainActivity.this);
	          textview8.setText(austriabasemap);
	          textview8.setTextSize(23);
	          textview8.setTextColor(Color.BLUE);
	          textview8.setTypeface(null, Typeface.ITALIC);
	          row8.addView(textview8);
	          table.addView(row8);

	          
              }//end show
	 
	 /**
	  * Starts QuaveVia with the layerParams array in the WURL extra; the caller must fill
	  * layerParams first.
	  */
	 public void go() {
		 	Intent intent = new Intent(this, QuaveVia.class);
		 	intent.putExtra(WURL,layerParams);
		    startActivity (intent);
		    }
	 
	 /**
	  * Rewrites wms.js from urladdr and laye and fills layerParams for go().
	  */
	 public void write() {
		 wmsParams[0]=urladdr;
		 wmsParams[2]=laye;
		 if (urlfile.exists()) {
			 urlfile.delete();
		 			}
		try {
			BufferedWriter buffer0 = new BufferedWriter(new FileWriter(urlfile, false));
			buffer0.write("var WURL = [\""+wmsParams[0].toString()+"\"];var L='"+wmsParams[2].toString()+"';");
			buffer0.newLine();
			buffer0.flush();
			buffer0.close();
			} 
		catch (IOException e) {
			String ioerror = e.toString();
			Toast.makeText(getApplicationContext(), ioerror , Toast.LENGTH_LONG).show(); 
								  }
		// layerParams[0] is the path of the wms.js file just written.
		layerParams[0]=urlfile.toString();
		layerParams[1]=urlname;
		layerParams[2]=Integer.toString(layerType);
		layerParams[3]=wmsParams[0].toString();
		layerParams[4]=wmsParams[2].toString();
		}	
		  
	/**
	 * Redraws the table each time the activity returns to the foreground.
	 */
	public void onResume(){
        super.onResume();
        show();
        }
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only Agree stores the license preference; any other way out of EULA closes the app.
		if (requestCode == LICENSE_REQUEST) {
			// A missing result Intent counts as declining.
			if (data != null && "Agreed".equals(data.getStringExtra(EULA.RESULTS))) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(license, "Agreed");
				editor.commit();
				}
			else {
				finish();
				}
			// The license result carries no map source, so nothing below applies to it.
			return;
			}
		show();
		String[] si;
		// Select results for these built-in maps carry {url, name, layer}, which are written to
		// wms.js like a saved source.
		if(data.getExtras().containsKey("com.quavevia.SOURCE") && (layerType==-50 || layerType ==-51 || layerType ==-52 || layerType ==-54 || layerType ==-55 || layerType ==-56 || layerType ==-57 )) {
			si=data.getStringArrayExtra("com.quavevia.SOURCE");
			urladdr=si[0];
			urlname=si[1];
			laye=si[2];
			write();
			go();
		    }
		else if(data.getExtras().containsKey("com.quavevia.SOURCE") && layerType ==-53 ) {
			si=data.getStringArrayExtra("com.quavevia.SOURCE");
			layerParams[0]=" ";
			layerParams[1]=si[1];
			layerParams[2]="-53";
			layerParams[3]=" ";
			layerParams[4]=si[2];
			if (urlfile.exists()) {
				urlfile.delete();
				}
			go();
			}
		else if(data.getExtras().containsKey("com.quavevia.CANCEL")) {
			}

		
	}
//_______Normal click______________________________________________________________________________
	private View.OnClickListener sclick = new View.OnClickListener() {
         // Dispatches by row id: built-in menus open Select, saved sources and ids at or below
         // -100 open QuaveVia directly.
         public void onClick(View v) {
        	TableRow r=(TableRow)v;
       		layerType=r.getId();
       		// Ids above -100 are the Select-backed maps (-50 to -57) and the saved sources (0 and
       		// up).
       		if (layerType>-100){
       			if (layerType==-50){
       				Intent intentsel = new Intent(MainActivity.this, Select.class);
		    		// Several menu pages are localised by suffix, e.g. langnum 1 gives
		    		// Espania-1.html.
		    		intentsel.putExtra(MAP, "Espania-"+Integer.toString(langnum)+".html");
       				// GPS_PERMISSION is reused as the request code; onActivityResult then picks
       				// the map by layerType.
       				startActivityForResult(intentsel,GPS_PERMISSION);
       			}//End espania
       			else if (layerType==-52){
       				Intent intentsel = new Intent(MainActivity.this, Select.class);
       				intentsel.putExtra(MAP, "null.html");
       				startActivityForResult(intentsel,GPS_PERMISSION);
       			}
       			else if (layerType==-54){
       				Intent intentsel = new Intent(MainActivity.this, Select.class);
       				intentsel.putExtra(MAP, "nasa.html");
       				startActivityForResult(intentsel,GPS_PERMISSION);
       			}//End NASA
       			else if (layerType==-53){
       				Intent intentsel = new Intent(MainActivity.this, Select.class);
       				intentsel.putExtra(MAP, "AustriaMenu-"+Integer.toString(langnum)+".html");
       				startActivityForResult(intentsel,GPS_PERMISSION);
       			}//End Austria
       			else if (layerType==-55){
       				Intent intentsel = new Intent(MainActivity.this, Select.class);
       				intentsel.putExtra(MAP, "Weather.html");
       				startActivityForResult(intentsel,GPS_PERMISSION);
       			}//End Weather Prediction
       			else if (layerType==-56){
       				Intent intentsel = new Intent(MainActivity.this, Select.class);
       				intentsel.putExtra(MAP, "Australia-"+Integer.toString(langnum)+".html");
       				startActivityForResult(intentsel,GPS_PERMISSION);
       			}//End Australia basemaps
       			else if (layerType==-57){
       				Intent intentsel = new Intent(MainActivity.this, Select.class);
       				intentsel.putExtra(MAP, "WorldCountries-"+Integer.toString(langnum)+".html");
       				startActivityForResult(intentsel,GPS_PERMISSION);
       			}//End World Countries

       			
       			else{
       				// Any other id here is 0 or above, an index into names.
       				wmsParams = names.get(layerType);
       				urladdr = wmsParams[0];
       				urlname = wmsParams[1];
       				laye = wmsParams[2];
       				// A missing layer is sent as an empty string, so the script gets L=''.
       				if (laye.equals(" ")){
       						laye="";//default layer
       						write();
                   			Intent intent = new Intent(MainActivity.this, QuaveVia.class);
                		    intent.putExtra(WURL,layerParams);
                		    startActivity (intent);
       								}
       				else{
       					write();
  	    				Intent intent = new Intent(MainActivity.this, QuaveVia.class);
  	    				intent.putExtra(WURL,layerParams);
  	    				startActivity (intent);
       						}
       				}
       			}
       		else{
       			// OpenStreet Map (-1000) and World Wind (-2000) need no URL or layer; QuaveVia
       			// gets only the id in slot 2.
       			layerParams[0]=" ";
       			layerParams[1]=" ";
       			layerParams[2]=Integer.toString(layerType);
       			layerParams[3]=" ";
       			layerParams[4]=" ";
       			go();
       		}
       		
       		}//end onClick
	  };//end sclick

//_______Long click: edit or delete a stored source_________________________________________________
	View.OnLongClickListener lclick = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			TableRow r=(TableRow)v;
			// Index into names of the pressed row; final so the dialog listeners can use it.
			final int ind = r.getId();
			// Original values, compared on Save to tell whether anything was edited.
			final String sname = names.get(r.getId())[1];
			final String surl = names.get(r.getId())[0];
			final String slay = names.get(r.getId())[2];
			final EditText na = new EditText(context1);
			na.setSingleLine();
			na.setHint(nameofsource);
			na.setText(names.get(r.getId())[1]);
			final EditText ur = new EditText(context1);
			ur.setSingleLine();
			ur.setHint(urlofsource);
			ur.setText(names.get(r.getId())[0]);
			final EditText la = new EditText(context1);
			la.setSingleLine();
			la.setHint(layername);
			la.setText(names.get(r.getId())[2]);
			TextView fa = new TextView(context1);
			fa.setText("   ");fa.setTextSize(19);
			LinearLayout lta = new LinearLayout(context1);
			lta.setOrientation(LinearLayout.VERTICAL);
			// Fields are stacked URL, layer, name; the blank TextView adds space below them.
			lta.addView(ur);
			lta.addView(la);
			lta.addView(na);
			lta.addView(fa);
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context1);
			alertDialogBuilder.setMessage(edits);
			alertDialogBuilder.setInverseBackgroundForced(true);
			alertDialogBuilder.setView(lta);
			alertDialogBuilder
				.setPositiveButton(SaveChanges,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						String urc = ur.getText().toString();
						String nac = na.getText().toString();
						String layr = la.getText().toString();
						// Saving unchanged values does nothing; a changed entry needs a non-empty
						// URL and name, else a toast explains.
						if (!sname.equals(nac) || !surl.equals(urc) || !slay.equals(layr)) {
							if (urc.length() >= 1 && nac.length() >= 1) {
								// Replaces the entry in memory, rewrites the whole file from
								// names, then redraws so row ids match again.
								savechanges(urc,nac,layr,ind);
								savelist();
								show();
								dialog.cancel();
								}
							else{Toast.makeText(getApplicationContext(),err2,Toast.LENGTH_LONG).show();}
							}
						}
					  });
			alertDialogBuilder.setNegativeButton(Delete, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int id) {
						// Removing shifts later entries down by one, so savelist and show must run
						// before any row id is used again.
						names.remove(ind);
						savelist();
						show();
						dialog.cancel();
						}
					  });
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
			// show it
			alertDialog.show();
			// The long press is consumed, so lifting the finger does not also fire sclick.
			return true;
			}//end onLongClick
	  };//end lclick
	  
	  /**
	   * Writes names back to the sources file in order: the first record truncates the file and
	   * each further record is appended with a new writer.
	   */
	  public void savelist() {
		  int i=names.size();
		  if (i>0){
				  //first 
					 try {
							BufferedWriter buffer = new BufferedWriter(new FileWriter(listfile));
							// Same ¬-separated format that show() parses, so a layer of " " is
							// saved as " ".
							buffer.write(names.get(0)[0]+"\u00AC"+names.get(0)[1]+"\u00AC"+names.get(0)[2]);
							buffer.newLine();
							buffer.flush();
							buffer.close();
							} 
					 catch (IOException e) {
								String errorText = e.toString();
								Toast.makeText(getApplicationContext(), errorText , Toast.LENGTH_LONG).show(); 
										  }	
					 if (i>1){
						 for (int j=1; j<i;j++){
						 try {
							BufferedWriter buffer = new BufferedWriter(new FileWriter(listfile, true));
							buffer.append(names.get(j)[0]+"\u00AC"+names.get(j)[1]+"\u00AC"+names.get(j)[2]);
							buffer.newLine();
							buffer.flush();
							buffer.close();
							} 
				 		catch (IOException e) {
				 			String errorText = e.toString();
				 			Toast.makeText(getApplicationContext(), errorText , Toast.LENGTH_LONG).show(); 
													  }
						                }
						     }
					 // Redraws from the file just written, so the table reflects what was actually
					 // saved.
					 show();
		  					}
		  else{
			  // With no entries the file is removed rather than left empty, and show() then finds
			  // no file.
			  if (listfile.exists()) {
				  listfile.delete();
			  						}
		  		}
	  			}
	  
	  /**
	   * Entry order is {url, name, layer}, matching the file and show().
	   */
	  public void savechanges(String surl,String sname,String slayer, int ind ) {
		  String[] ch = {surl,sname,slayer};
		  names.set(ind, ch);
	  			}
	  
	  
	  /**
	   * Shows a radio list of the three languages and, on OK, saves the choice and relabels the
	   * screen.
	   */
	  public void languages() {
		    RadioGroup radiogroup = new RadioGroup(this);
		    radiogroup.setPadding(0,0,0,37);
		    RadioButton gr=new RadioButton(this);
		    gr.setText("Ελληνικά");
			// Button ids 1 to 3 match the langnum values and the language index passed to
			// Languages.ret.
			gr.setId(1);
			radiogroup.addView(gr);
			RadioButton en=new RadioButton(this);
			en.setText("English");
			en.setId(2);
			radiogroup.addView(en);
			RadioButton ch=new RadioButton(this);
			ch.setText("中国");
			ch.setId(3);
			radiogroup.addView(ch);
			//--------------------------
		    LinearLayout lan= new LinearLayout(context1);
			lan.setOrientation(LinearLayout.VERTICAL);
			lan.addView(radiogroup);
			// create alert dialog
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context1);
			alertDialogBuilder.setMessage("Γλώσσα - Language - 语言");
			alertDialogBuilder.setInverseBackgroundForced(true);
			alertDialogBuilder.setView(lan);
			alertDialogBuilder
			.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					int sel=radiogroup.getCheckedRadioButtonId();
					// getCheckedRadioButtonId() returns -1 when nothing is picked, so OK without a
					// choice changes nothing.
					if (sel>-1) {
						SharedPreferences.Editor editor = prefs.edit();
							if (sel==1) {editor.putString(language, "Greek");langnum = 1;}
							else if (sel==2) {editor.putString(language, "English");langnum = 2;}
							else if (sel==3) {editor.putString(language, "Chinese");langnum = 3;}
							editor.commit();
							// The button id equals the langnum value, so the assignments above
							// give the same result.
							langnum = sel;
							setlanguage(sel);
							setmenulang(sel);
							// Table labels are only read in show(), so the rows must be rebuilt to
							// show the new language.
							show();
								}
							}
						  });
			alertDialogBuilder.setNegativeButton(Cancel, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
						}
					  });
				AlertDialog alertDialog = alertDialogBuilder.create();
				// show it
				alertDialog.show();
	          }// end languages
	  
	  /**
	   * Retitles four menu items from the numbered Languages strings; menu must already be set by
	   * onCreateOptionsMenu.
	   */
	  public void setmenulang(int ind) {
		  Languages lang = new Languages();
		  MenuItem licmenu = menu.findItem(R.id.lic);
		  licmenu.setTitle(lang.ret(13,ind));
		  MenuItem aboutmenu = menu.findItem(R.id.about);
		  aboutmenu.setTitle(lang.ret(14,ind));
		  MenuItem wmsservices = menu.findItem(R.id.wmsservices);
		  wmsservices.setTitle(lang.ret(35,ind));
		  MenuItem newsandmore = menu.findItem(R.id.newsandmore);
		  newsandmore.setTitle(lang.ret(47,ind));
	  }
	  
	  /**
	   * Replaces every label string with the entry for language ind; only the URL hint changes
	   * immediately, the rest take effect in the next show() or dialog.
	   */
	  public void setlanguage(int ind) {//ind=1,2,3
		  Languages lang = new Languages();
		//for alertdialogbuilder :
		Cancel =lang.ret(0, ind);
		Delete = lang.ret(1,ind);
		SaveChanges =lang.ret(2, ind);
		
		wmsname =lang.ret(3, ind);
		laysername =lang.ret(4, ind);
		sname =lang.ret(5, ind);
		err =lang.ret(6, ind);
		err2 =lang.ret(7, ind);
		h =lang.ret(8, ind);
		editText1.setHint(h);
		edits =lang.ret(9,ind);
		nameofsource =lang.ret(10,ind);
		urlofsource =lang.ret(11,ind);
		layername =lang.ret(12,ind);
		myapps =  lang.ret(27,ind);
		streetmaposm = lang.ret(26,ind);
		inf =  lang.ret(30,ind);
		espana = lang.ret(37,ind);
		austriabasemap =  lang.ret(39, ind);
		australia =  lang.ret(43, ind);	
		nasa =  lang.ret(40, ind);
		weather =  lang.ret(41, ind);
		worldwind = 	 lang.ret(42, ind);
		worldcountries =  lang.ret(50, ind);

		
	  }
	  
	  /**
	   * Used both as the permission request code and as the request code for Select, so
	   * onActivityResult checks only LICENSE_REQUEST explicitly.
	   */
	  public final static int GPS_PERMISSION = 1;//android permissions for API 23
	  public final static int LICENSE_REQUEST = 2;
	  
	 /**
	  * Registers GPS updates with no minimum time or distance, then seeds currentLat/currentLon
	  * from a last known fix if one exists.
	  */
	 public void gpsshow() {
			Location location = null;
			LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
			locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		    LocationListener locationListener = new LocationListener() {
			    // Each GPS fix overwrites the current coordinates as decimal strings.
			    public void onLocationChanged(Location location) {
			        currentlocation = location;
			        currentLon = Double.toString(currentlocation.getLongitude());
			    	currentLat = Double.toString(currentlocation.getLatitude()); 
			    	}
			    public void onStatusChanged(String provider, int status, Bundle extras) {}	
			    public void onProviderEnabled(String provider) {}
			    public void onProviderDisabled(String provider) {}
			      };
			 String Provider= null;
		    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0L,0.0f,locationListener);
			if (LocationManager.GPS_PROVIDER.equals(Provider) && !LocationManager.NETWORK_PROVIDER.equals(Provider)) 		     
		    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,0L,0.0f,locationListener);
		    List<String> matchingProviders = locationManager.getAllProviders();
		    // When several providers have a fix, the one later in getAllProviders() wins.
		    for (String provider : matchingProviders) {
		        if (locationManager.getLastKnownLocation(provider)!= null) location = locationManager.getLastKnownLocation(provider);
		    	}
		    if (location!= null){
		    	currentlocation = location;
        		currentLon = Double.toString(currentlocation.getLongitude());
        		currentLat = Double.toString(currentlocation.getLatitude());
        				}
							}
	 
			public void getcap(View view) {	
				if (editText1.getText().toString().length() > 0) {
					String u=editText1.getText().toString();
					String wurl2 = u+"request=GetCapabilities&service=WMS&version=1.1.1&";
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(wurl2));
					startActivity(browserIntent);
				} else {
			 			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
						alertDialogBuilder.setMessage(err);
						alertDialogBuilder.setInverseBackgroundForced(true);
						alertDialogBuilder
						.setPositiveButton("OK",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
									dialog.cancel();
										}
						})
										;
				
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				// show it
				alertDialog.show();
							}
		  }
			
			  
			/**
			 * True when s contains the platform line separator, "\n" on Android.
			 */
			public boolean chkeol(String s) {
				    String linesep= System.getProperty("line.separator");
				    boolean chk = s.contains(linesep);
				return chk;
					}
			  
			public void fixeol1() {
		    	String x=editText1.getText().toString();
		    	editText1.setText(fixeol(x));
		    	
		    }
			  
			/**
			 * Drops each character equal to the line separator, e.g. "ab\nc" gives "abc"; this
			 * matches only a one-character separator.
			 */
			public String fixeol(String s) {
					String linesep= System.getProperty("line.separator");
				    String si="";
				    // split("") yields one-character strings; any empty leading element is kept,
				    // which adds nothing.
				    String[] ar = s.split("");
				    for (int i=0;i<ar.length;i++){
				    	if(!ar[i].equals(linesep)){
				    		si+=ar[i];
				    				}
				    	}
					
					return si;
					}
			public void openmen(View view) {
				openOptionsMenu();
	          } 
			
			/**
			 * Before Android 6 the install-time grant allows reading location at once; from 6 on,
			 * the permission is requested at run time and onRequestPermissionsResult starts
			 * tracking.
			 */
			public void gpsshowper() {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				    gpsshow();}
				else{
				     if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				    	 ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},GPS_PERMISSION);
				            } 
				     }
				}
			
			@Override
			public void onRequestPermissionsResult(int requestCode,
			       String permissions[], int[] grantResults) {
			   switch (requestCode) {
			       case GPS_PERMISSION: {
			           // An empty grantResults array means the request was interrupted, so
			           // tracking starts only on an explicit grant.
			           if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			        	   gpsshow();
			          } 
			           break;
			       			}
				
					}
			}
	}//End MainActivity
