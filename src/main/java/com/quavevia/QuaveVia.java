/*
 * Shows a map in a WebView whose local HTML pages run OpenLayers, and steers it by loading
 * javascript: URLs while the page reports its centre and zoom back through the Android bridge
 * object. The launch array picks the first map. Menu dialogs then switch to stored connections
 * from the sources file, to catalogue layers chosen in Select, or to the street map. They share
 * state through layerType, the street, sat and overlay flags, the current view fields, and the
 * wms.js file that is rewritten before each WMS reload. Location fixes feed currentlo once
 * fine-location permission exists, and language, arrow and default view persist in
 * SharedPreferences.
 */
package com.quavevia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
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

/**
 * Must be started with a WURL string-array extra; openurl indexes it without a null check during
 * onCreate, so the extra is required.
 */
public class QuaveVia extends Activity {
	WebView webView01;
	SharedPreferences prefs;
	/**
	 * Intent extra keys: WURL carries the launch array into this activity, MAP names the catalogue
	 * page handed to Select, and ADS marks the MyApps launch made from onBackPressed.
	 */
	public static final String WURL = "com.quavevia.WURL";
	public static final String MAP = "com.quavevia.MAP";
	public static final String ADS = "com.quavevia.ADS";
	
	/**
	 * Request code for the fine-location prompt; onRequestPermissionsResult matches on it.
	 */
	public static final int GPS_PERMISSION = 1;
	
	/**
	 * Latest fix as text, written by gpsshow and its listener and copied into
	 * currentLon/currentLat only by currentlo.
	 */
	String LAnew, LOnew;
	/**
	 * Launch array from the WURL extra: [0] file path, [1] title, [2] numeric start code, [3]
	 * service URL, [4] layer name.
	 */
	String[] layerArgs;
	private Menu menu;
	Location currentlocation = null;
	LocationListener locationListener;
	Context context1;
	/**
	 * urlfile (wms.js) is rewritten by write() and switchlayer() before sfile (wms1.html) is
	 * loaded; osmfile backs the street map and wurl is set from layerArgs[0] in openurl.
	 */
	File wurl, sfile,urlfile,urlfile2, osmfile, satfile, setfile,sfile2;
	/**
	 * Code of the active source: -53 is the AustriaMaps page, -1000 the street map, -2000 the
	 * fixed WMS base, and -50, -52 and -54 to -57 are Select catalogues. switchlayer stores a
	 * non-negative list index here instead. onActivityResult, gotolo and currentlo branch on this
	 * value.
	 */
	int layerType;
	/**
	 * lon, lat, zoomPrefKey, arrow and language are used as SharedPreferences keys, so each key is
	 * the field's initial text. currentLon, currentLat and currentZoom hold the live view. Most
	 * other strings are display text that setlanguage may replace.
	 */
	String wmsLayer = " ", mapTitle, wmsUrl = " ", lon = "22.630000",
			lat = "39.202100", australia="Maps of Australia",weather="Weather Prediction maps",nasa="NASA Web Maps",
			worldwind="NASA World Wind Basemap",worldcountries="World Countries",
			zoomPrefKey = "8", currentLon = "22.630000", currentLat = "39.202100", currentZoom = "8",arrow = "arrow", language = "language",
			gototext = "Set new Longitude / Latitude", longitude = "Longitude", latitude = "Latitude", nogps = "Location service is not enabled", streetmaposm = "OpenStreet Map", satosm="Aerial images",myapps="My applications",
			pointtext = "Show/hide pointing arrow", legendstring = "Map Legend",pointing="point.png",addkml = "Add KML files",autoloc = "On/Off automatic location update",espana="Maps of Spain",austriabasemap="Austria basemaps";
	/**
	 * Language code, 1 Greek, 2 English, 3 Chinese; it doubles as the radio id in languages() and
	 * as the suffix of localized asset pages, and stays 2 when the stored name is unset or
	 * unknown.
	 */
	int langnum=2;
	/**
	 * street and sat tell the centring code to transform EPSG:4326 input. overlay is a one-shot
	 * flag set by an Overlay button and cleared by overlay(). adShown limits the ad or MyApps
	 * detour to the first Back press, and auto makes every fix recentre the map.
	 */
	boolean street = false, sat = false, gpsOn = false, arrowOn = true,auto=false,adShown=false,overlay=false;
	String Cancel = "Cancel", changelayer = "Stored Map Connections",  gotolo = "Go To",
			yourcurrent = "Your current location",showhide="Map Features",  closecon = "Close connection", 
			defaultloc = "Set default location",zoomlevel = "Zoom level",switchembeded="Embeded Map Connections",setprojections="Set map projection",urlname=" ",layerName=" ",serviceUrl=" ";
	/**
	 * layerParams snapshots the current source in the launch-array layout; wmsParams holds the
	 * service URL at [0] and layer at [2] for write().
	 */
	String[] layerParams = new String[5], wmsParams = new String[5];
	private InterstitialAd mInterstitialAd;
	String overlayer="Overlay",viewlayer="View",notover="This map layer is not available as overlay",notover2="Street map is not compatible with overlays";
	
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quavevia);
		webView01 = findViewById(R.id.webviewmyapps);
		// Passing true clears the WebView's cache including files on disk.
		webView01.clearCache(true);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		context1 = this;
		
		// Language is applied before openurl, because openurl calls setTitle with translated
		// fields; English needs no call since the field initialisers are already English.
		if (prefs.getString(language, "English").equals("Greek")) {
			langnum=1;
			setlanguage(1);
		} else if (prefs.getString(language, "English").equals("Chinese")) {
			langnum=3;
			setlanguage(3);
		}
		
		
		// Any other stored value leaves arrowOn at its initial true.
		if (prefs.getString(arrow, pointing).equals("point.png")) {
			arrowOn = true;
		} else if (prefs.getString(arrow, pointing).equals("nopoint.png")) {
			arrowOn = false;
		}
		
		// The start view saved by savedefault; without one the map opens at these coordinates and
		// zoom 4, replacing the field initialiser's 8.
		currentLon = prefs.getString(lon, "22.630000");
		currentLat = prefs.getString(lat, "39.202100");
		currentZoom = prefs.getString(zoomPrefKey, "4");

		
		
		
		// These only wrap paths in the app's private files directory; nothing is created here.
		sfile = new File(getFilesDir() + File.separator + "wms1.html");
		urlfile = new File(getFilesDir() + File.separator + "wms.js");
		urlfile2 = new File(getFilesDir() + File.separator + "wms2.js");
		osmfile = new File(getFilesDir() + File.separator + "OSM.html");
		satfile = new File(getFilesDir() + File.separator + "SAT.html");
		layerArgs = getIntent().getStringArrayExtra(WURL);
		// Enable javascript in webview

		WebSettings webSettings = webView01.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView01.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Page scripts reach WebAppInterface as the global Android object; the object becomes
		// visible to pages loaded after this call, so it precedes openurl.
		webView01.addJavascriptInterface(new WebAppInterface(this), "Android");
		
		webView01.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		
		
		// openurl needs layerArgs from above; gpsshowper then starts location updates or asks for
		// permission.
		openurl();
		gpsshowper();
		
		
		// The interstitial is requested now so it may be loaded by the first Back press; the
		// emulator is registered as a test device.
		mInterstitialAd = new InterstitialAd(this);
		 mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        mInterstitialAd.loadAd(adRequestBuilder.build());
		
		

		
		

	}
	
	@Override
	   public void onBackPressed() {

		    double random = Math.random();   
		
	   
		    // The first Back press opens MyApps when the random draw is below 0.12, about one time
		    // in eight, and otherwise tries the interstitial. When MyApps opens, this activity
		    // stays underneath, and since adShown is already true the next Back press here
		    // finishes it at once.
		    if (!adShown) {
		    	adShown = true;
		        if (random < 0.12) { 
		        	Intent myappsIntent = new Intent(this, MyApps.class);
		        	myappsIntent.putExtra(ADS, "plus");
		        	startActivity(myappsIntent);
		        } else {
		        
		    	// Both callbacks finish the activity, so it closes once the ad is dismissed or
		    	// fails. The listener is attached before show() so neither event can be missed.
		    	mInterstitialAd.setAdListener(new AdListener() {
				    @Override
				    public void onAdFailedToLoad(int errorCode) {QuaveVia.this.finish();}
				    @Override
				    public void onAdClosed() {QuaveVia.this.finish();}
			    });
		   	 
			   if (mInterstitialAd.isLoaded()) {  
				   mInterstitialAd.show();
			    } else {
			    	
			    	// An ad that has not finished loading is skipped and the activity closes
			    	// straight away.
			    	QuaveVia.this.finish();
			    	
			    }
		        
		        }     
		    } else {
		    	finish();
		    	
		    }	   
	}
	

	public void openurl() {
			
		
		// Every start code except the street map takes path, title, URL and layer from layerArgs,
		// so callers must pass at least five elements. The code also picks the transform of
		// gotolo and currentlo.
		layerType = Integer.parseInt(layerArgs[2]);
		// For start code -1000 this block is skipped, so wmsUrl, wmsLayer and mapTitle keep their
		// single-space initial values.
		if (!layerArgs[2].equals("-1000")) {
			
			wurl = new File(layerArgs[0]);
			wmsUrl = layerArgs[3];
			wmsLayer = layerArgs[4];
			mapTitle = layerArgs[1];
			setTitle(mapTitle);
			poi();
			
			
		} 
		
		
		
		
		// The layer name travels in the l query parameter, e.g. layer r1 at zoom 8 gives
		// ...&z=8&l=r1.
		if (layerArgs[2].equals("-53")) {
			wmsUrl = layerArgs[3];
			wmsLayer = layerArgs[4];
			mapTitle = layerArgs[1];
			setTitle(mapTitle);
			webView01.loadUrl("file:///android_asset/embd/AustriaMaps.html?la="
			+ currentLat + "&lo=" + currentLon + "&z=" + currentZoom+"&l="+wmsLayer);
			street = false;
			sat = false;
			poi();
		} else if (layerArgs[2].equals("-2000")) {
			
			// A fixed service and layer are written to wms.js through write(), and sat is set so
			// later centring transforms from EPSG:4326.
			serviceUrl="http://128.102.22.115/wms?";
			
			layerName="esat";
			write();
			setTitle(worldwind);		
			webView01.loadUrl("file:///" + sfile.toString()+"?la="
			+ currentLat + "&lo=" + currentLon + "&z=" + currentZoom);
			street = false;
			sat = true;
			poi();
		} else if (layerArgs[2].equals("-1000")) {
			// The street page is capped at zoom 18; a saved zoom of 20 loads as 18 and currentZoom
			// keeps 18 afterwards. currentZoom must parse as an int here.
			if (Integer.parseInt(currentZoom) > 18) {
				currentZoom = "18";
			}
			
			webView01.loadUrl("file:///" + osmfile.toString()+"?la="
			+ currentLat + "&lo=" + currentLon + "&z=" + currentZoom);
			setTitle(streetmaposm);
			sat = false;
			street = true;
			poi();
		} else {
			
			// Any other code loads the generic page with the view in the query, e.g.
			// ?la=39.202100&lo=22.630000&z=4.
			webView01.loadUrl("file:///" + sfile.toString()+"?la="
			+ currentLat + "&lo=" + currentLon + "&z=" + currentZoom);
			street = false;
			sat = false;
			poi();
		}

	}
		

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.quavevia, menu);
		// The menu is kept so setmenulang can retitle items later; the menu resource already holds
		// English titles, so only codes 1 and 3 need retitling.
		this.menu=menu;
		if (langnum!=2) {
		setmenulang(langnum);
		}
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.setdefault:
			setdefault();
			return true;
		case R.id.switchlayer:
			switchlayer();
			return true;
		case R.id.embed:
			switchembeded();
			return true;
		case R.id.gotolocation:
			changelo();
			return true;
		case R.id.addkml:
			addkml();
			return true;
		case R.id.setproj:
			setproj();
			return true;

		case R.id.streetmap:
			streetmap();
			return true;
		case R.id.showhide:
			showhide();
			return true;
		case R.id.languages:
			languages();
			return true;
		case R.id.help2:
			help2();
			return true;
		

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 8 comes only from addkml. Every other result, with request code 1 from
		// selectchange, is routed by the layerType that selectchange set just before it launched
		// Select. The SOURCE array is [0] service URL, [1] title, [2] layer name. A cancelled
		// file picker hands back no intent, and then nothing changes.
		if (data == null) {
			return;
		}
		// The picked file is copied to f.kml and fkml.js is rewritten before the page's addkml()
		// is called, so both files exist when that script runs.
		if (requestCode==8) {
			Uri uri = data.getData();
			copy(uri);
			webView01.loadUrl("javascript: addkml();");
			
			
			
			
		
		} else if (data.getExtras().containsKey("com.quavevia.SOURCE") && 
				(layerType==-50 || layerType==-51 || layerType==-52	|| layerType==-54
				|| layerType==-55 || layerType==-56 || layerType==-57)) {
			// wmsUrl and wmsLayer follow the choice in both modes, so the legend shows the last
			// pick. Overlay mode hands the layer to ovlay() without a reload; otherwise wms.js is
			// rewritten and the page reloads at the current view.
			String[] si = data.getStringArrayExtra("com.quavevia.SOURCE");
			serviceUrl = si[0];
			urlname = si[1];
			layerName = si[2];		
			wmsUrl = si[0];
			wmsLayer = layerName;
			if (overlay) {
				overlay(serviceUrl,layerName);
			} else {
			
			write();
			webView01.clearCache(true);
			setTitle(urlname);
			street = false;
			sat = false;
			webView01.loadUrl("file:///" + sfile.toString()+"?la="
					+ currentLat + "&lo=" + currentLon + "&z=" + currentZoom);
			poi();
			}
		} else if (data.getExtras().containsKey("com.quavevia.SOURCE") && 
				(layerType==-53)) {
			String[] si = data.getStringArrayExtra("com.quavevia.SOURCE");

			// Pages of the -53 kind take a layer name rather than a WMS URL, so no service URL is
			// kept and wmsUrl is blanked; such layers are refused as overlays.
			layerParams[0] = " ";
			layerParams[1] = si[1];
			layerParams[2] = "-53";
			layerParams[3] = " ";
			layerParams[4] = si[2];
			
			wmsUrl = " ";
			wmsLayer = si[2];
			street = false;
			sat = false;
			if (overlay) {
				Toast.makeText(getApplicationContext(), notover, Toast.LENGTH_LONG).show();
					} else {
					
					setTitle(si[1]);
					webView01.loadUrl("file:///android_asset/embd/AustriaMaps.html?la="
					+ currentLat + "&lo=" + currentLon + "&z=" + currentZoom+"&l="+layerParams[4]);
					poi();
					}
		} else if (data.getExtras().containsKey("com.quavevia.CANCEL")) {
			// selection was cancelled, nothing to do
		}
					
			
	} 
	
	
	
	
	public void changelo() {
		
		// Item 0 recentres on the last location fix, item 1 asks for coordinates.
		final CharSequence[] items = { yourcurrent, gototext };
	   
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		
		
		alertDialogBuilder.setInverseBackgroundForced(true);
		alertDialogBuilder
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
					 if (id == 0) {
				                   
				            			  currentlo();
				                         
					 } else if (id == 1) {
				                   
						gotolo();
					
					 }
		}});
	
		AlertDialog alertDialog = alertDialogBuilder.create();
		
	
		alertDialog.show();
	}

	
	
	
	/**
	 * Registers a GPS listener and seeds LOnew/LAnew from a cached location so currentlo can work
	 * before the first fix arrives. gpsOn ends false when no provider has a cached location, even
	 * with GPS on, until the listener receives a fix.
	 */
	public void gpsshow() {
		
		
			
		
		Location lastknown = null;
		final LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
		boolean statusOfGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!statusOfGPS)  {
			gpsOn = false;
		} 
		
		
		// A listener from an earlier call is removed, so only one gets fixes; onDestroy removes
		// the last.
		if (locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
		locationListener = new LocationListener() {
			public void onLocationChanged(
					Location location) {
				// Each fix replaces the stored text and marks location as available; with auto on,
				// the map follows every fix.
				currentlocation = location;

				LOnew = Double.toString(currentlocation.getLongitude());
				LAnew = Double.toString(currentlocation.getLatitude());
				gpsOn = true;
				if (auto) {
					currentlo();
				}
			}

			public void onStatusChanged(String provider,
					int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			// Disabling the provider blocks currentlo until the next fix arrives.
			public void onProviderDisabled(String provider) {
				gpsOn = false;
			}
		};

		// Zero interval and zero distance ask for every fix the GPS provider delivers.
		locationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER, 0L, 0.0f,
				locationListener);

		if (LocationManager.GPS_PROVIDER
				.equals(null)
				&& !LocationManager.NETWORK_PROVIDER
						.equals(null)) {
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0L, 0.0f,
					locationListener);
		}

		List<String> providers = locationManager
				.getAllProviders();
		// Every provider is checked and the last one in getAllProviders order that has a cached
		// location wins, whichever fix is newest.
		for (String provider : providers)
			if (locationManager
					.getLastKnownLocation(provider) != null) {
				lastknown = locationManager
						.getLastKnownLocation(provider);

			}
		
		if (lastknown != null) {
			currentlocation = lastknown;
			LOnew = Double.toString(currentlocation.getLongitude());
			LAnew = Double.toString(currentlocation.getLatitude());
			gpsOn = true;
		} else  {
			gpsOn = false;
		} 
		
		
		
	}
	
	
	/**
	 * Opens MyApps without the ADS extra, unlike the launch from onBackPressed.
	 */
	public void myapps() {
		Intent myappsIntent = new Intent(this, MyApps.class);
		startActivity(myappsIntent);
	}

	
	/**
	 * Lists stored connections from the sources file, one per line, fields split on the ¬
	 * character: [0] service URL, [1] title, [2] layer, which stays a single space when absent.
	 * Lines with an empty URL or title are dropped. E.g. the line U¬Roads¬r1 becomes {U, Roads,
	 * r1} and is shown as Roads.
	 */
	public void switchlayer() {
			
			File listfile = new File(getFilesDir()+File.separator+"sources");
			final ArrayList<String[]> names = new ArrayList<String[]>();
				if (listfile.exists()) {
					
		 
					try {
					        BufferedReader reader = new BufferedReader(new FileReader(listfile));
					 
					        while (true) {
					           String line = reader.readLine();
					           if (line == null)break;
		 
		 
					 StringTokenizer st = new StringTokenizer(line,"¬");
		 
		 
				          String[] field = new String[3];
				          field[2] = " ";
					 int i = 0;
		 
					 // At most three tokens are read and extras are ignored; StringTokenizer skips
					 // empty tokens, so a line with an empty field shifts the later fields left.
					 while (i < 3 && st.hasMoreElements()) {
						 field[i] = st.nextElement().toString();
						   i++;
					        }//end while loop
					 if (field[0].length()>0 && field[1].length()>0) {
						 names.add(field);
					 }
					    }//end outer while loop of file
		 
					        // On an IOException the toast shows and names keeps the lines read so
					        // far.
					        reader.close();
					} catch (IOException ex3) {
					       String sy = ex3.toString();
	          	           Toast.makeText(getApplicationContext(),sy,Toast.LENGTH_LONG).show();
		 
		} } 							
			
			final RadioGroup radiogroup = new RadioGroup(this);
			
			final File urlfile=new File(getFilesDir()+File.separator+"wms.js");
			radiogroup.setPadding(0, 0, 0, 37);
			// Button ids equal list indexes, so getCheckedRadioButtonId maps straight back into
			// names; -1 means nothing is checked.
			for(int i=0; i < names.size(); i++) {


				RadioButton sc = new RadioButton(this);
				sc.setText(names.get(i)[1]);
				sc.setId(i);
				radiogroup.addView(sc);
				} 
			
			ScrollView scroll = new ScrollView(context1);
	        LinearLayout lan = new LinearLayout(context1);
	        lan.setOrientation(LinearLayout.VERTICAL);
	        scroll.addView(radiogroup);
	        lan.addView(scroll);
	       
				
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context1);
			alertDialogBuilder.setMessage(changelayer);
			alertDialogBuilder.setInverseBackgroundForced(true);
			alertDialogBuilder.setView(lan);
			alertDialogBuilder
					.setPositiveButton(viewlayer,	new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,	int id) {
																
									int sel = radiogroup.getCheckedRadioButtonId();
									
									if (sel > -1) {
										
										mapTitle = names.get(sel)[1];
										wmsUrl= names.get(sel)[0];
										wmsLayer	= names.get(sel)[2];
										
										// wms.js is replaced by a one-element WURL array and the
										// layer L, both escaped by jsString; URL U and layer r1
										// give var WURL = ["U"];var L='r1';
										if (urlfile.exists()){urlfile.delete();}
										try {
									        BufferedWriter buffer0	= new BufferedWriter(new FileWriter(urlfile));
									        buffer0.write("var WURL = [\""+jsString(wmsUrl)+"\"];var L='"+jsString(wmsLayer)+"';");
									        buffer0.newLine();
									        buffer0.flush();
									        buffer0.close();
									    }catch(IOException ex) {
									        String ioerror = ex.toString();
									        Toast.makeText(getApplicationContext(),ioerror,Toast.LENGTH_LONG).show();
								        }
										
										webView01.clearCache(true);
										setTitle(mapTitle);
										street = false;
										// The list index becomes layerType; being non-negative it
										// matches no catalogue code, so while street and sat are
										// false gotolo and currentlo pass coordinates
										// untransformed.
										layerType = sel;
										webView01.loadUrl("file:///"+ sfile.toString()+"?la=" 
												+ currentLat + "&lo=" + currentLon + "&z=" + currentZoom);
										poi();
										}
									}
								});
						alertDialogBuilder.setNeutralButton(overlayer,	new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int id) {
								// Overlays are refused on the street map; otherwise the checked
								// layer is added on top without a reload and becomes the legend
								// source.
								if (street) {
									Toast.makeText(getApplicationContext(), notover2, Toast.LENGTH_LONG).show();
								} else {
								int sel = radiogroup.getCheckedRadioButtonId();
								if (sel > -1) {
									overlay = true;
									wmsUrl= names.get(sel)[0];
									wmsLayer	= names.get(sel)[2];
									overlay(wmsUrl,wmsLayer);
								}
								}
							}
						});
								
								
			alertDialogBuilder.create().show();
			
			
	}
	


	
	/**
	 * Moves the map to typed coordinates without changing currentLon/currentLat, which change
	 * later only in currentlo and through the page's updatecenter calls. Commas become dots first,
	 * so 22,5 is sent as 22.5.
	 */
	public void gotolo() {
		
		final EditText gotolon = new EditText(context1);
		gotolon.setSingleLine();
		gotolon.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_NUMBER_FLAG_SIGNED);
		gotolon.setHint(longitude);
		gotolon.setText(currentLon);
		
		final EditText gotolat = new EditText(context1);
		gotolat.setSingleLine();
		gotolat.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_NUMBER_FLAG_SIGNED);
		gotolat.setHint(latitude);
		gotolat.setText(currentLat);
		
		final TextView fa = new TextView(context1);
		fa.setText("   ");
		fa.setTextSize(19);
	

		LinearLayout lta = new LinearLayout(context1);
		lta.setOrientation(LinearLayout.VERTICAL);
		lta.addView(gotolon);
		lta.addView(gotolat);
		lta.addView(fa);
		

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context1);
		alertDialogBuilder.setMessage(gototext);
		alertDialogBuilder.setInverseBackgroundForced(true);
		alertDialogBuilder.setView(lta);
		alertDialogBuilder
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
																
								String newlon = fixformat(gotolon.getText().toString());
								String newlat = fixformat(gotolat.getText().toString());
								
								// Coordinates equal to the current view close the dialog without
								// touching the map.
								if (newlon.equals(currentLon) && newlat.equals(currentLat)) {
									
									dialog.cancel();
								} else {

							// -53 pages transform the input from EPSG:3857, other WMS pages take
							// it as given, and the street or sat pages transform from EPSG:4326
							// with zoom capped at 18. The typed text goes into the script
							// unchanged apart from the comma swap.
							if (!street && !sat) {
									if (layerType==-53) {
										webView01.loadUrl("javascript: map.setCenter(new OpenLayers.LonLat("+newlon+","+
							            		newlat+").transform(new OpenLayers.Projection(\"EPSG:3857\"),map.getProjectionObject()), "+currentZoom+");");
									} else {
										webView01.loadUrl("javascript: map.setCenter( new OpenLayers.LonLat("+
							            		newlon+","+newlat+"), "+currentZoom+" );");
									
									sat = false;
									street = false;
									}
									
								} else {	
												
									if (Integer.parseInt(currentZoom) > 18) {
										currentZoom = "18";}
									webView01.loadUrl("javascript: map.setCenter(new OpenLayers.LonLat("+newlon+","+
						            		newlat+").transform(new OpenLayers.Projection(\"EPSG:4326\"),map.getProjectionObject()), "+currentZoom+");");
										}
								
									dialog.cancel();
								}

							}
						});

		alertDialogBuilder.setNegativeButton(Cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	
	/**
	 * Turning the street map off calls openurl, which reloads the source from the launch array,
	 * not the last layer picked in this session.
	 */
	public void streetmap() {
		
		
			if (street) {
				street = false;
				openurl();
			} else {
				webView01.clearCache(true);
				if (Integer.parseInt(currentZoom) > 18) {
					currentZoom = "18";
				}
				webView01.loadUrl("file:///" + osmfile.toString()+"?la="
				+ currentLat + "&lo=" + currentLon + "&z=" + currentZoom);
				setTitle(streetmaposm);
				street = true;
				poi();
				
			}
		
	}
	
	

	
	
	/**
	 * Recentres on LOnew/LAnew and places the arrow there through the page's setarrow(), leaving
	 * the zoom as it is. -53 pages and the street or sat pages get an EPSG:4326 transform; other
	 * WMS pages take the raw values.
	 */
	public void currentlo() {
		
		
		if (gpsOn) {
			currentLon = LOnew;
			currentLat = LAnew;
			
			if (!street && !sat) {
				if (layerType==-53) {
					webView01.loadUrl("javascript: map.setCenter(new OpenLayers.LonLat("+currentLon+","+
		            		currentLat+").transform(new OpenLayers.Projection(\"EPSG:4326\"),map.getProjectionObject()));"+
		            				"setarrow("+currentLon+","+currentLat+");");
				} else {
					
					webView01.loadUrl("javascript: map.setCenter( new OpenLayers.LonLat("+
		            		currentLon+","+currentLat+") );setarrow("+currentLon+","+currentLat+");");
		        
					street = false;	
					}
				
			} else {
				
							
				webView01.loadUrl("javascript: map.setCenter(new OpenLayers.LonLat("+currentLon+","+
	            		currentLat+").transform(new OpenLayers.Projection(\"EPSG:4326\"),map.getProjectionObject()));"+
	            				"setarrow("+currentLon+","+currentLat+");");
			}
		
				
			
			
		} else {
			Toast.makeText(getApplicationContext(),nogps,Toast.LENGTH_LONG).show();
		}
		
		
	}
	
	/**
	 * Item 0 shows the legend, item 1 flips the arrow and saves it for the next start, and item 2
	 * flips auto-follow, which is not saved and starts off on each launch.
	 */
	public void showhide() {
		
		final CharSequence[] items2 = { legendstring, pointtext, autoloc };
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		
		
		alertDialogBuilder.setInverseBackgroundForced(true);
		alertDialogBuilder
				.setItems(items2, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						if (id == 1) {
			                   
			                   
				                         
							if (arrowOn) {
								arrowOn = false;
							    poi();
							    savearrow("nopoint.png");
							} else {
								arrowOn = true;
							    poi();
							    savearrow("point.png");
							}
						} 
										

						else if (id == 0) {

		                   
		                   
			                     showlegend();
			                         
			
							
							
				} else if (id == 2) {

                   
                   
                	if (auto) {auto=false;} else {auto=true;}
                         
	
			    }}});

	
		
		AlertDialog alertDialog = alertDialogBuilder.create();
	
		alertDialog.show();				
			
					
		
	}
	
	/**
	 * Pushes arrowOn into the page's arr variable; switching off also clears the markers layer.
	 */
	public void poi() {
		if (arrowOn) {
		
		webView01.loadUrl("javascript: arr=true;");
		} else {
			webView01.loadUrl("javascript: arr=false; markers.clearMarkers();");
		}
	}
	
	public void showlegend() {
		// The GetLegendGraphic query is appended directly, so wmsUrl must already end in ? or &;
		// wmsUrl U? with layer r1 gives
		// U?request=GetLegendGraphic&VERSION=1.0.0&FORMAT=image/png&LAYER=r1.
		String wurl22 = wmsUrl + "request=GetLegendGraphic&VERSION=1.0.0&FORMAT=image/png&LAYER="+wmsLayer;
		WebView webview002 = new WebView(context1);
		webview002.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		LinearLayout lta2 = new LinearLayout(context1);
		lta2.setOrientation(LinearLayout.VERTICAL);
		lta2.addView(webview002);
		webview002.loadUrl(wurl22);
		

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setInverseBackgroundForced(true);
		alertDialogBuilder.setView(lta2);
		alertDialogBuilder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
																
								dialog.cancel();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	

	
	/**
	 * Saves the start view for the next launch only; the current map does not move. Coordinates
	 * get the comma-to-dot swap. The zoom text is saved as typed, so it must be an integer for the
	 * zoom caps that call Integer.parseInt.
	 */
	public void setdefault() {
		
		
		final EditText deflon = new EditText(context1);
		deflon.setSingleLine();
		deflon.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_NUMBER_FLAG_SIGNED);
		deflon.setHint(longitude);
		deflon.setText(currentLon);
		final EditText deflat = new EditText(context1);
		deflat.setSingleLine();
		deflat.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_NUMBER_FLAG_SIGNED);
		deflat.setHint(latitude);
		deflat.setText(currentLat);
		final EditText defz = new EditText(context1);
		defz.setSingleLine();
		defz.setInputType(InputType.TYPE_CLASS_NUMBER);
		defz.setHint(zoomlevel);
		defz.setText(currentZoom);

		final TextView fa = new TextView(context1);
		fa.setText("   ");
		fa.setTextSize(19);

		LinearLayout lta2 = new LinearLayout(context1);
		lta2.setOrientation(LinearLayout.VERTICAL);
		lta2.addView(deflon);
		lta2.addView(deflat);
		lta2.addView(defz);
		lta2.addView(fa);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context1);
		alertDialogBuilder.setMessage(defaultloc);
		alertDialogBuilder.setInverseBackgroundForced(true);
		alertDialogBuilder.setView(lta2);
		alertDialogBuilder
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

								String  newdeflon = fixformat(deflon.getText().toString());
								String  newdeflat = fixformat(deflat.getText().toString());
								String newdefz = defz.getText().toString();

								savedefault(newdeflon, newdeflat,
										newdefz);
							}
						});

		alertDialogBuilder.setNegativeButton(Cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}


	/**
	 * Uses the same keys onCreate reads; commit() writes synchronously.
	 */
	public void savedefault(String newlon, String newlat, String newzoom) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(lon, newlon);
		editor.putString(lat, newlat);
		editor.putString(zoomPrefKey, newzoom);
		editor.commit();
	}

	/**
	 * onCreate matches the stored name: point.png shows the arrow, nopoint.png hides it.
	 */
	public void savearrow(String arrowimage) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(arrow, arrowimage);
		editor.commit();
	}

	
	/**
	 * Offers built-in sources under fixed radio ids 1, 2, 3, 4, 6 and 7, which selectchange maps
	 * to catalogues. View clears and Overlay sets the overlay flag before that call.
	 */
	public void  switchembeded() {
		
			
			
			final RadioGroup radiogroup = new RadioGroup(this);
			radiogroup.setPadding(0, 0, 0, 37);
		
			
			RadioButton sc1 = new RadioButton(this);
			sc1.setText(nasa);
			sc1.setId(1);
			radiogroup.addView(sc1);
			
			RadioButton sc2 = new RadioButton(this);
			sc2.setText(worldwind);
			sc2.setId(2);
			radiogroup.addView(sc2);
			
			RadioButton sc3 = new RadioButton(this);
			sc3.setText(weather);
			sc3.setId(3);
			radiogroup.addView(sc3);
			
			RadioButton sc4 = new RadioButton(this);
			sc4.setText(australia);
			sc4.setId(4);
			radiogroup.addView(sc4);
			
		
			
			
			RadioButton sc6 = new RadioButton(this);
			sc6.setText(espana);
			sc6.setId(6);
			radiogroup.addView(sc6);
			
			RadioButton sc7 = new RadioButton(this);
			sc7.setText(austriabasemap);
			sc7.setId(7);
			radiogroup.addView(sc7);
			
			
			ScrollView scroll = new ScrollView(context1);
	        LinearLayout lan = new LinearLayout(context1);
	        lan.setOrientation(LinearLayout.VERTICAL);
	        scroll.addView(radiogroup);
	        lan.addView(scroll);
			
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context1);
			alertDialogBuilder.setMessage(switchembeded);
			alertDialogBuilder.setInverseBackgroundForced(true);
			alertDialogBuilder.setView(lan);
			alertDialogBuilder
					.setPositiveButton(viewlayer,	new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,	int id) {
										
									int sel = radiogroup.getCheckedRadioButtonId();
									// View loads, whatever flag an Overlay press that overlaid nothing left.
									overlay = false;
									selectchange(sel);
									
									
									
								}		});
			alertDialogBuilder.setNeutralButton(overlayer,	new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,	int id) {
										if (street) {
						Toast.makeText(getApplicationContext(), notover2, Toast.LENGTH_LONG).show();
					} else {
					
					
					int sel = radiogroup.getCheckedRadioButtonId();
				    overlay = true;
				    selectchange(sel);
					} }		});
					
										
				
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
					
					// Runs as soon as the dialog appears, before any choice is made.
					poi();
					
					
			
			
	}

	/**
	 * Most ids set layerType to a catalogue code and start Select with request code 1 and the
	 * catalogue page in MAP; onActivityResult later applies the pick by that code. Id 2 loads its
	 * fixed service directly. Localized pages add langnum, e.g. langnum 3 gives Australia-3.html.
	 * An id with no case, such as -1 when nothing is checked, does nothing.
	 */
	public void selectchange(int id) {
		
		
			switch (id) {
			
			case 1:
				
					
				layerType = -54;
				Intent nasaIntent = new Intent(this, Select.class);
				nasaIntent.putExtra(MAP,"nasa.html");
				startActivityForResult(nasaIntent, 1);
				
				break;
			case 2:
				
				
				layerType = -2000;
				serviceUrl="http://128.102.22.115/wms?";
				
				layerName="esat";
				write();
				setTitle(worldwind);
				webView01.clearCache(true);
				webView01.loadUrl("file:///" + sfile.toString()+"?la="
				+ currentLat + "&lo=" + currentLon + "&z=" + currentZoom);
				street = false;
				sat = true;
				poi();
				
				
				
				
				break;
			case 3:
				
			
					
				layerType = -55;
				Intent weatherIntent = new Intent(this, Select.class);
				weatherIntent.putExtra(MAP,"Weather.html");
				startActivityForResult(weatherIntent, 1);
				
				
				
								
				break;	
			case 4:
				
				layerType = -56;
				
				Intent australiaIntent = new Intent(this, Select.class);
				australiaIntent.putExtra(MAP,"Australia-"+Integer.toString(langnum)+".html");
				startActivityForResult(australiaIntent, 1);
				
				
				
				
			
				
				break;
			
			case 6:
				
				layerType = -50;
				Intent espanaIntent = new Intent(this, Select.class);
				espanaIntent.putExtra(MAP,"Espania-"+Integer.toString(langnum)+".html");
				startActivityForResult(espanaIntent, 1);
				
				
				
				
			
				
				break;
			case 7:
				
				// Pages of the -53 kind cannot be overlays, so the request is refused and
				// layerType is left as it was.
				if (overlay) {
					Toast.makeText(getApplicationContext(), notover, Toast.LENGTH_LONG).show();
						} else {
				
				layerType = -53;
				Intent austriaIntent = new Intent(this, Select.class);
				austriaIntent.putExtra(MAP,"AustriaMenu-"+Integer.toString(langnum)+".html");
				startActivityForResult(austriaIntent, 1);
				
				
				
				
						}
				break;
			case 8:
				
				layerType = -52;
				Intent nullIntent = new Intent(this, Select.class);
				nullIntent.putExtra(MAP,"null.html");
				startActivityForResult(nullIntent, 1);
				
				
				
				
			
			break;
			case 9:
				
				layerType = -57;
				Intent countriesIntent = new Intent(this, Select.class);
				countriesIntent.putExtra(MAP,"WorldCountries-"+Integer.toString(langnum)+".html");
				startActivityForResult(countriesIntent, 1);
				
				
				
				
			
			break;
			}
		
		
	}
	
	/**
	 * Overwrites wms.js from serviceUrl and layerName (append false) and records the source in
	 * layerParams with the current urlname and layerType. Callers set serviceUrl and layerName
	 * first and load sfile afterwards.
	 */
	public void write() {
		
		
		
		wmsParams[0]=serviceUrl;
		wmsParams[2]=layerName;
		
		try {
	        BufferedWriter buffer0	= new BufferedWriter(new FileWriter(urlfile,false));
	        buffer0.write("var WURL = [\""+jsString(wmsParams[0].toString())+"\"];var L='"+jsString(wmsParams[2].toString())+"';");
	        buffer0.newLine();
	        buffer0.flush();
	        buffer0.close();
	    }catch(IOException ex) {
	        String ioerror = ex.toString();
	        Toast.makeText(getApplicationContext(),ioerror,Toast.LENGTH_LONG).show();
        }

		
		// layerParams is filled even when writing the file failed.
		layerParams[0]=sfile.toString();
		layerParams[1]=urlname;
		layerParams[2]=Integer.toString(layerType);
		layerParams[3]=wmsParams[0].toString();
		layerParams[4]=wmsParams[2].toString();
		
		
	}
	
	
	/**
	 * Radio ids match langnum codes, so picking the active language just closes the dialog. A new
	 * pick is saved by name, which onCreate maps back to a code, and applied at once to strings
	 * and menu titles.
	 */
	public void languages() {
		
		final RadioGroup radiogroup = new RadioGroup(this);
		radiogroup.setPadding(0, 0, 0, 37);
		
		RadioButton gr = new RadioButton(this);
		gr.setText("Ελληνικά");
		gr.setId(1);
		radiogroup.addView(gr);

		
		RadioButton en = new RadioButton(this);
		en.setText("English");
		en.setId(2);
		radiogroup.addView(en);

		
		RadioButton ch = new RadioButton(this);
		ch.setText("中国");
		ch.setId(3);
		radiogroup.addView(ch);

		

		LinearLayout lan = new LinearLayout(context1);
		lan.setOrientation(LinearLayout.VERTICAL);
		lan.addView(radiogroup);
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context1);
		alertDialogBuilder.setMessage("Γλώσσα - Language - 语言");
		alertDialogBuilder.setInverseBackgroundForced(true);
		alertDialogBuilder.setView(lan);
		
		alertDialogBuilder
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						
						
						int sel = radiogroup.getCheckedRadioButtonId();
						
						if (sel > -1) {
							
							if (sel==langnum) {
								
								dialog.cancel();
								
							} else {
					
							
							SharedPreferences.Editor editor = prefs.edit();
							
							
							
							if (sel==1) {
								editor.putString(language, "Greek");	
								langnum = 1;
							} else if (sel==2) {
								editor.putString(language, "English");	
								langnum = 2;
							}    else if (sel==3) {
								editor.putString(language, "Chinese");	
								langnum = 3;
							}                       
									
							editor.commit();
							
							
							langnum = sel;
							setlanguage(sel);
							setmenulang(sel);
								
							
								}}


						
				
		
		
			}
		});

		alertDialogBuilder
				.setNegativeButton(Cancel,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
		});
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}
	
	public void setmenulang(int ind) {
	Languages lang = new Languages();
		
	// Indices are shared with setlanguage, e.g. 17 gives both the showhide label and this menu
	// item. menu must already be set by onCreateOptionsMenu.
	MenuItem add = menu.findItem(R.id.switchlayer);
		add.setTitle(lang.ret(20, ind));
	
	MenuItem gotolocation = menu.findItem(R.id.gotolocation);
		gotolocation.setTitle(lang.ret(15, ind));
	
	MenuItem embed = menu.findItem(R.id.embed);
		embed.setTitle(lang.ret(31, ind));
	
	MenuItem showhide = menu.findItem(R.id.showhide);
		showhide.setTitle(lang.ret(17, ind));
	
	MenuItem streetmap = menu.findItem(R.id.streetmap);
		streetmap.setTitle(lang.ret(18, ind));
	
	MenuItem defaultloc = menu.findItem(R.id.setdefault);
		defaultloc.setTitle(lang.ret(19, ind));
	
	MenuItem help2 = menu.findItem(R.id.help2);
		help2.setTitle(lang.ret(28, ind));
	
	MenuItem addkml = menu.findItem(R.id.addkml);
		addkml.setTitle(lang.ret(32, ind));
	
	MenuItem setproj = menu.findItem(R.id.setproj);
		setproj.setTitle(lang.ret(48, ind));
	
	
		
		
	}		
	
	/**
	 * Replaces display strings with the entries for language ind; dialogs built afterwards use
	 * them, while the window title already shown is left as it is.
	 */
	public void setlanguage(int ind) {
		
		Languages lang = new Languages();
		
		Cancel = lang.ret(0, ind);
		
		yourcurrent = lang.ret(16, ind);
		showhide =lang.ret(17, ind);
		defaultloc = lang.ret(19, ind);
		changelayer = lang.ret(20, ind);
		gototext = lang.ret(21, ind);
		longitude = lang.ret(22, ind);
		latitude = lang.ret(23, ind);
		nogps = lang.ret(24, ind);
		zoomlevel = lang.ret(25, ind);
		streetmaposm = lang.ret(26, ind);
		pointtext= lang.ret(29, ind) ;
		legendstring = lang.ret(33, ind);
		autoloc = lang.ret(34, ind);
		satosm = lang.ret(36, ind);
		espana = lang.ret(37, ind);
		austriabasemap = lang.ret(39, ind);
		australia = lang.ret(43, ind);
		nasa = lang.ret(40, ind);
		weather = lang.ret(41, ind);
		worldwind = lang.ret(42, ind);
		overlayer = lang.ret(44, ind);
		viewlayer = lang.ret(45, ind);
		notover = lang.ret(46, ind);
		switchembeded = lang.ret(31, ind);
		notover2 = lang.ret(49, ind);
		worldcountries = lang.ret(50, ind);
		
	}
	
	public void help2() {
		
		
		// Shows the bundled help for the active language, e.g. help2-1.html for langnum 1, in a
		// WebView inside a dialog.
		String wurl2 = "file:///android_asset/"+"help2-"+Integer.toString(langnum)+".html";

		WebView webview02 = new WebView(context1);
		webview02.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		LinearLayout lta2 = new LinearLayout(context1);
		lta2.setOrientation(LinearLayout.VERTICAL);
		lta2.addView(webview02);
		webview02.loadUrl(wurl2);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		
		
		alertDialogBuilder.setInverseBackgroundForced(true);
		
		alertDialogBuilder.setView(lta2);
		alertDialogBuilder
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});
		
	
		AlertDialog alertDialog = alertDialogBuilder.create();
		
	
		alertDialog.show();
	

	}
	/**
	 * Replaces every comma with a dot, so -3,75 returns -3.75; nothing else is checked, and empty
	 * input returns an empty string.
	 */
	public String fixformat (String in) {
		char[] chars = in.toCharArray();
		String out="";
		for (int o = 0; o < chars.length; o++) {
			String temp = Character.toString(chars[o]);
			if (temp.equals(",")) {
				out = out+".";
			} else {
				out = out+temp;
			}
		}
		
		return out;
	}
	
	 /**
	  * Exposed to page scripts as Android; only its annotated methods are callable from
	  * JavaScript, and they run on the WebView's bridge thread, not the UI thread.
	  */
	 public class WebAppInterface { 
		 Context mContext;
		 WebAppInterface(Context c) {
			 mContext = c;
			    }
		 
		 @JavascriptInterface
	        public void updatezoom(String zoom) {
	            // Stored as sent; the zoom caps later parse it with Integer.parseInt.
	            currentZoom = zoom;                
	        }
		 
		 @JavascriptInterface
	        public void updatecenter(String longi, String lati) {
	            // Keeps currentLon/currentLat in step with the page, so later reloads and dialogs
	            // start from the panned view.
	            currentLon = longi;
	            currentLat = lati;                
	        }
		 @JavascriptInterface
		    public void showToast(String toast) {
		        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		    }
	 }
	 
	 /**
	  * Consumes the one-shot overlay flag and calls the page's ovlay() with both values escaped
	  * for double-quoted strings.
	  */
	 public void overlay(String layerUrl, String layerId) {
		 overlay = false;
		 webView01.loadUrl("javascript: ovlay(\""+jsString(layerUrl)+"\",\""+jsString(layerId)+"\")");
		 
	 }

	 private static String jsString(String s) {
		 if (s == null) {
			 return null;
		 }
		 StringBuilder sb = new StringBuilder();
		 for (int i = 0; i < s.length(); i++) {
			 char c = s.charAt(i);
			 if (c == '\\') {
				 sb.append("\\\\");
			 } else if (c == '"') {
				 sb.append("\\\"");
			 } else if (c == '\'') {
				 sb.append("\\'");
			 } else if (c == '<' || c == '>' || c < 0x20 || c == 0x2028 || c == 0x2029) {
				 sb.append(String.format("\\u%04x", (int) c));
			 } else {
				 sb.append(c);
			 }
		 }
		 return sb.toString();
	 }
	 public void copy(Uri uri) {
		 // Open the selected KML file, a content or file URI, as the input stream
	        
		try {
			    InputStream in = new BufferedInputStream(getContentResolver().openInputStream(uri));
	           
			   
	            // Open the local copy as the output stream
	            OutputStream out = new FileOutputStream(getFilesDir()+File.separator+"f.kml");
	 
	            // transfer bytes from the inputfile to the outputfile
	            byte[] buffer = new byte[1024];
	            int length;
	            while ((length = in.read(buffer))!= -1){
	                out.write(buffer, 0, length);
	            }
	 
	            // Close the streams
	            in.close();
	            out.flush();
	            out.close();
	        } catch (IOException ex3) {
			       String sy = ex3.toString();
	               Toast.makeText(getApplicationContext(),sy,Toast.LENGTH_LONG).show();
	        }
		
		
		
		try {
	        
	        File fa =new File(getFilesDir()+File.separator+"f.kml");
	        File fb =new File(getFilesDir()+File.separator+"fkml.js");
	        BufferedWriter buffer0 	= new BufferedWriter(new FileWriter(fb,false));
	        buffer0.write("var file = 'file://"+fa.toString()+"';");
	        buffer0.newLine();
	        
	        buffer0.flush();
	        buffer0.close();
	    }catch(IOException ex3) {
	        String ioerror = ex3.toString();
	        Toast.makeText(getApplicationContext(),ioerror,Toast.LENGTH_LONG).show();
}
	        
	 }
	 
	 /**
	  * Starts a content picker with request code 8, which onActivityResult sends to copy(); when
	  * no activity can handle it, a toast explains.
	  */
	 public void addkml() {
		 Intent intent = new Intent(Intent.ACTION_GET_CONTENT); 
			intent.setType(".kml ->text/xml"); 
			
			try {
			  startActivityForResult(intent, 8);
			} catch (ActivityNotFoundException e){
			 Toast.makeText(this,"Install a File Manager in order to use this feature.", Toast.LENGTH_SHORT).show();
			}
	 }
	 public void setproj() {
		 // Item 0 selects EPSG:4326 and item 1 EPSG:3857; setproj(int) does the work.
		 final CharSequence[] items2 = { "EPSG:4326", "EPSG:3857" };
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			
			
			alertDialogBuilder.setInverseBackgroundForced(true);
			alertDialogBuilder
					.setItems(items2, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {

							setproj (id);
				                     
				                   
				
		}});

		
			
			AlertDialog alertDialog = alertDialogBuilder.create();
		
			alertDialog.show();
			
	 }
	 
	 /**
	  * Any id other than 0 counts as EPSG:3857. The three scripts run in order: set the projection
	  * name, call projct(), then zoom to the page's tempzoom.
	  */
	 public void setproj(int id) {
		 
		 if (id==0) {
			 webView01.loadUrl("javascript: setprj(\"EPSG:4326\")");
		 } else {
			 webView01.loadUrl("javascript: setprj(\"EPSG:3857\")");
		 }
		 webView01.loadUrl("javascript: projct()");
		 webView01.loadUrl("javascript: map.zoomTo(tempzoom)");
		 
		 
		 
	 }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationListener != null) {
			((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationListener);
		}
	}

	/**
	 * Below API 23 fine location is granted at install, so updates start at once. From API 23 a
	 * missing grant triggers the prompt, and onRequestPermissionsResult starts updates on
	 * approval. If refused, gpsOn stays false and currentlo only shows the nogps toast.
	 */
	public void gpsshowper() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
	        //Do not need to check the permission
	    	gpsshow();
	    }
	    else
	    {
	        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
	        {
	            // Do not have permissions, request them now
	            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
	                    GPS_PERMISSION);
	        
	       
	        } else {
	        	gpsshow();
	        }
	        
	        
	        }
	}
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        switch (requestCode) {
            case GPS_PERMISSION: {
                // An empty result, returned when the prompt is interrupted, counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gpsshow();
                }
            }
        }
    }
	
	/**
	 * The View parameter gives this the signature that a layout onClick attribute requires; it
	 * only opens the options menu.
	 */
	public void openmen (View view) {
		openOptionsMenu();
	}
}
