/*
 * Checks the map viewer by tapping a row on the main screen and following the activity it starts.
 * The viewer is then driven through menu items, list dialogs, its WebView's "Android" JavaScript
 * interface, location fixes and file-picker results. Assertions read what the viewer leaves
 * behind: wms.js, f.kml and fkml.js in the files directory, preferences, the title, toasts, and
 * the URLs App.Pages records, including the "javascript:" calls made on the loaded page. viewer()
 * builds each viewer from the same two stored sources, so each test starts at the default centre
 * and zoom unless it stores something else first.
 */
package com.quavevia;

import static android.app.AlertDialog.BUTTON_NEUTRAL;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = App.Pages.class)
public class QuaveViaTest {

	/**
	 * Two records of URL, name and layer joined by ¬; their names are the row labels viewer()
	 * taps.
	 */
	static final String SOURCES = "https://a.example/wms?\u00ACRoads\u00ACroads\nhttps://b.example/wms?\u00ACRivers\u00ACrivers\n";

	/** Starts the app and opens the row that shows text in the viewer. */
	static QuaveVia viewer(String row) throws Exception {
		// The sources file is written before App.start() so that both rows are on the screen to
		// tap.
		App.write("sources", SOURCES);
		MainActivity main = App.start();
		App.click(main, row);
		// App.next asserts that the tapped row started QuaveVia.
		QuaveVia map = App.next(main, QuaveVia.class);
		// The location permission request is an activity of its own.
		while (shadowOf(map).getNextStartedActivity() != null);
		while (shadowOf(map).getNextStartedActivityForResult() != null);
		return map;
	}

	static String page(String file, String query) {
		return "file:///" + App.file(file) + "?" + query;
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Taps the list entry at index in the latest dialog, then runs the main looper so its
	 * handler's work completes.
	 */
	static void item(int index) {
		shadowOf(App.dialog()).clickOnItem(index);
		App.idle();
	}

	@Test
	public void showsTheMapOfEachLayerCode() throws Exception {
		QuaveVia map = viewer("Roads");
		assertEquals("Roads", map.getTitle());
		// la, lo and z hold the centre and zoom a viewer starts with when no default is stored.
		assertTrue(App.Pages.loaded.contains(page("wms1.html", "la=39.202100&lo=22.630000&z=8")));

		map = viewer("NASA World Wind Basemap");
		assertEquals("NASA World Wind Basemap", map.getTitle());
		// A built-in WMS row writes its own URL and layer into wms.js, the same way a stored
		// source does.
		assertEquals("var WURL = [\"http://128.102.22.115/wms?\"];var L='esat';\n", App.read("wms.js"));
		assertTrue(App.Pages.loaded.contains(page("wms1.html", "la=39.202100&lo=22.630000&z=8")));

		prefs().edit().putString("8", "20").commit();
		map = viewer("OpenStreet Map");
		assertEquals("OpenStreet Map", map.getTitle());
		// The street map opens OSM.html instead of wms1.html, and after the preference stored just
		// above its zoom is expected at 18.
		assertTrue(App.Pages.loaded.contains(page("OSM.html", "la=39.202100&lo=22.630000&z=18")));
	}

	@Test
	public void streetMapTogglesAndFollowsThePage() throws Exception {
		QuaveVia map = viewer("Roads");
		// The object the viewer registered under "Android" is fetched so that the test can call it
		// as the page's JavaScript would.
		QuaveVia.WebAppInterface android = (QuaveVia.WebAppInterface) shadowOf((WebView) map.findViewById(R.id.webviewmyapps))
				.getJavascriptInterface("Android");
		android.updatezoom("12");
		// updatecenter takes longitude then latitude: ("1.5", "2.5") comes back as la=2.5&lo=1.5
		// in the reloaded page's query.
		android.updatecenter("1.5", "2.5");
		shadowOf(map).clickMenuItem(R.id.streetmap);
		assertEquals("OpenStreet Map", map.getTitle());
		assertTrue(App.Pages.loaded.contains(page("OSM.html", "la=2.5&lo=1.5&z=12")));
		// A second toggle returns to the stored layer with the same centre and zoom.
		shadowOf(map).clickMenuItem(R.id.streetmap);
		assertEquals("Roads", map.getTitle());
		assertTrue(App.Pages.loaded.contains(page("wms1.html", "la=2.5&lo=1.5&z=12")));
	}

	@Test
	public void goToRecentresTheMap() throws Exception {
		QuaveVia map = viewer("Roads");
		shadowOf(map).clickMenuItem(R.id.gotolocation);
		assertArrayEquals(new CharSequence[] { "Your current location", "Set new Longitude / Latitude" }, shadowOf(App.dialog()).getItems());
		item(1);
		// Decimal commas are accepted: "23,5" and "40,1" reach the page as 23.5 and 40.1, and zoom
		// 8 is kept.
		App.type("23,5", "40,1");
		App.press(BUTTON_POSITIVE);
		assertEquals("javascript: map.setCenter( new OpenLayers.LonLat(23.5,40.1), 8 );", App.last());

		// Unchanged values just close the dialog.
		int loads = App.Pages.loaded.size();
		shadowOf(map).clickMenuItem(R.id.gotolocation);
		item(1);
		// The boxes hold the values just entered, so pressing OK loads nothing new.
		App.press(BUTTON_POSITIVE);
		assertEquals(loads, App.Pages.loaded.size());

		// The street map takes longitude and latitude in EPSG:4326.
		shadowOf(map).clickMenuItem(R.id.streetmap);
		shadowOf(map).clickMenuItem(R.id.gotolocation);
		item(1);
		App.type("23", "40");
		App.press(BUTTON_POSITIVE);
		assertEquals("javascript: map.setCenter(new OpenLayers.LonLat(23,40).transform(new OpenLayers.Projection(\"EPSG:4326\"),"
				+ "map.getProjectionObject()), 8);", App.last());

		// Started as the street map, turning it off shows the street map still, and Go to keeps its transform.
		map = viewer("OpenStreet Map");
		shadowOf(map).clickMenuItem(R.id.streetmap);
		shadowOf(map).clickMenuItem(R.id.gotolocation);
		item(1);
		App.type("24", "41");
		App.press(BUTTON_POSITIVE);
		assertTrue(App.last().startsWith("javascript: map.setCenter(new OpenLayers.LonLat(24,41).transform(new OpenLayers.Projection(\"EPSG:4326\")"));
	}

	@Test
	public void currentLocationNeedsPermissionAndAFix() throws Exception {
		QuaveVia map = viewer("Roads");
		assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION),
				Arrays.asList(shadowOf(map).getLastRequestedPermission().requestedPermissions));
		shadowOf(map).clickMenuItem(R.id.gotolocation);
		item(0);
		assertEquals("Location service is not enabled", ShadowToast.getTextOfLatestToast());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The shadow LocationManager reports this GPS fix as the last known one to the next
		// viewer.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(21.5, 38.5));
		map = viewer("Roads");
		shadowOf(map).clickMenuItem(R.id.gotolocation);
		item(0);
		// The map is centred on the fix and the arrow drawn there, both as longitude then
		// latitude.
		assertEquals("javascript: map.setCenter( new OpenLayers.LonLat(21.5,38.5) );setarrow(21.5,38.5);", App.last());

		// With automatic update on, each fix moves the map; off, fixes leave it.
		shadowOf(map).clickMenuItem(R.id.showhide);
		item(2);
		// simulateLocation hands the fix to every registered listener; idle() runs what the
		// listener posts to the main looper.
		shadowOf(locations).simulateLocation(location(21.75, 38.25));
		App.idle();
		assertEquals("javascript: map.setCenter( new OpenLayers.LonLat(21.75,38.25) );setarrow(21.75,38.25);", App.last());
		shadowOf(map).clickMenuItem(R.id.showhide);
		item(2);
		shadowOf(locations).simulateLocation(location(20.0, 37.0));
		App.idle();
		// Once automatic update is off, the last load still holds the previous fix.
		assertEquals("javascript: map.setCenter( new OpenLayers.LonLat(21.75,38.25) );setarrow(21.75,38.25);", App.last());

		// A new viewer, as on rotation, leaves one listener behind, not two.
		map.recreate();
		App.idle();
		// After recreate(), exactly one GPS listener is registered.
		assertEquals(1, shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

		// The Austria page is in metres; the fix, in degrees, is transformed from EPSG:4326.
		MainActivity main = App.start();
		App.click(main, "Austria basemaps");
		// The array pick returns is used as URL, title and layer, the order Select hands back in
		// SOURCE.
		SelectTest.pick(main, "AustriaMenu-2.html");
		map = App.next(main, QuaveVia.class);
		shadowOf(map).clickMenuItem(R.id.gotolocation);
		item(0);
		// The fix used is the last one simulated, 20.0 and 37.0, not the earlier last-known one.
		assertEquals("javascript: map.setCenter(new OpenLayers.LonLat(20.0,37.0).transform(new OpenLayers.Projection(\"EPSG:4326\"),"
				+ "map.getProjectionObject()));setarrow(20.0,37.0);", App.last());
		// A stored map viewed after it is in degrees again.
		shadowOf(map).clickMenuItem(R.id.switchlayer);
		App.choose("Roads", BUTTON_POSITIVE);
		shadowOf(map).clickMenuItem(R.id.gotolocation);
		item(0);
		// After switching to a stored layer, the fix goes to setCenter with no transform.
		assertEquals("javascript: map.setCenter( new OpenLayers.LonLat(20.0,37.0) );setarrow(20.0,37.0);", App.last());
	}

	/**
	 * A GPS fix at the given longitude and latitude, in that argument order, stamped with the
	 * current time.
	 */
	static Location location(double lon, double lat) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(lon);
		location.setLatitude(lat);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	@Test
	public void defaultLocationIsUsedOnTheNextStart() throws Exception {
		QuaveVia map = viewer("Roads");
		shadowOf(map).clickMenuItem(R.id.setdefault);
		// The three boxes take longitude, latitude and zoom; "21,5", "38,25" and "11" come back as
		// la=38.25&lo=21.5&z=11 on the next start.
		App.type("21,5", "38,25", "11");
		App.press(BUTTON_POSITIVE);
		viewer("Roads");
		assertTrue(App.Pages.loaded.contains(page("wms1.html", "la=38.25&lo=21.5&z=11")));
	}

	@Test
	public void storedMapsViewAndOverlay() throws Exception {
		QuaveVia map = viewer("Roads");
		shadowOf(map).clickMenuItem(R.id.switchlayer);
		// OK on a stored map replaces the layer: the title and wms.js change and wms1.html is
		// loaded again.
		App.choose("Rivers", BUTTON_POSITIVE);
		assertEquals("Rivers", map.getTitle());
		assertEquals("var WURL = [\"https://b.example/wms?\"];var L='rivers';\n", App.read("wms.js"));
		assertTrue(App.Pages.loaded.contains(page("wms1.html", "la=39.202100&lo=22.630000&z=8")));

		shadowOf(map).clickMenuItem(R.id.switchlayer);
		App.choose("Roads", BUTTON_NEUTRAL);
		// The neutral button adds the layer on top of the current map through the page's ovlay()
		// with its URL and layer.
		assertEquals("javascript: ovlay(\"https://a.example/wms?\",\"roads\")", App.last());

		shadowOf(map).clickMenuItem(R.id.streetmap);
		shadowOf(map).clickMenuItem(R.id.switchlayer);
		App.choose("Roads", BUTTON_NEUTRAL);
		// Overlays are refused while the street map shows.
		assertEquals("Street map is not compatible with overlays", ShadowToast.getTextOfLatestToast());

		// That refused overlay leaves the next chosen layer to load, not to overlay.
		shadowOf(map).clickMenuItem(R.id.streetmap);
		shadowOf(map).clickMenuItem(R.id.embed);
		App.choose("Maps of Spain", BUTTON_POSITIVE);
		// After turning the street map off, OK on an embedded map loads the layer picked from its
		// menu page and does not overlay it.
		assertEquals(SelectTest.pick(map, "Espania-2.html")[1], map.getTitle());
	}

	@Test
	public void embeddedMapsViewAndOverlay() throws Exception {
		QuaveVia map = viewer("Roads");
		shadowOf(map).clickMenuItem(R.id.embed);
		App.choose("Maps of Spain", BUTTON_POSITIVE);
		String[] layer = SelectTest.pick(map, "Espania-2.html");
		assertEquals(layer[1], map.getTitle());
		assertEquals("var WURL = [\"" + layer[0] + "\"];var L='" + layer[2] + "';\n", App.read("wms.js"));

		shadowOf(map).clickMenuItem(R.id.embed);
		App.choose("NASA Web Maps", BUTTON_NEUTRAL);
		layer = SelectTest.pick(map, "nasa.html");
		assertEquals("javascript: ovlay(\"" + layer[0] + "\",\"" + layer[2] + "\")", App.last());

		shadowOf(map).clickMenuItem(R.id.embed);
		App.choose("Austria basemaps", BUTTON_POSITIVE);
		layer = SelectTest.pick(map, "AustriaMenu-2.html");
		// The Austria layer loads its own embedded page, keeping the current centre and zoom and
		// passing the layer as l.
		assertTrue(App.Pages.loaded.contains("file:///android_asset/embd/AustriaMaps.html?la=39.202100&lo=22.630000&z=8&l=" + layer[2]));

		shadowOf(map).clickMenuItem(R.id.embed);
		App.choose("Austria basemaps", BUTTON_NEUTRAL);
		// Austria layers are refused as overlays, with a toast.
		assertEquals("This map layer is not available as overlay", ShadowToast.getTextOfLatestToast());

		shadowOf(map).clickMenuItem(R.id.embed);
		App.choose("NASA World Wind Basemap", BUTTON_POSITIVE);
		assertEquals("NASA World Wind Basemap", map.getTitle());
		// A built-in row chosen from the embed list writes wms.js as a tap on the main screen
		// would.
		assertEquals("var WURL = [\"http://128.102.22.115/wms?\"];var L='esat';\n", App.read("wms.js"));
	}

	@Test
	public void mapFeaturesLegendAndArrow() throws Exception {
		QuaveVia map = viewer("Roads");
		shadowOf(map).clickMenuItem(R.id.showhide);
		item(0);
		// The legend loads the source URL with GetLegendGraphic parameters and the source's layer
		// name appended.
		assertEquals("https://a.example/wms?request=GetLegendGraphic&VERSION=1.0.0&FORMAT=image/png&LAYER=roads", App.last());
		shadowOf(map).clickMenuItem(R.id.showhide);
		item(1);
		assertEquals("javascript: arr=false; markers.clearMarkers();", App.last());
		// Hiding the arrow clears the markers on the page and stores "nopoint.png" under "arrow";
		// the next viewer applies it again on load.
		assertEquals("nopoint.png", prefs().getString("arrow", null));
		viewer("Roads");
		assertEquals("javascript: arr=false; markers.clearMarkers();", App.last());
	}

	@Test
	public void languageAndHelp() throws Exception {
		QuaveVia map = viewer("Roads");
		shadowOf(map).clickMenuItem(R.id.languages);
		App.choose("Ελληνικά", BUTTON_POSITIVE);
		// The language is stored as "Greek" under "language", and the menu is rebuilt in Greek.
		assertEquals("Greek", prefs().getString("language", null));
		assertEquals("Αποθηκευμένοι Χάρτες", App.menu(map).findItem(R.id.switchlayer).getTitle());
		assertEquals("Προβολικά συστήματα", App.menu(map).findItem(R.id.setproj).getTitle());
		shadowOf(map).clickMenuItem(R.id.help2);
		assertEquals("file:///android_asset/help2-1.html", App.last());
	}

	@Test
	public void menuButtonOpensTheMenu() throws Exception {
		QuaveVia map = viewer("Roads");
		App.click(map, "Menu");
		// The Menu button opens the options menu as a popup; App.popup() takes the last window
		// added.
		assertNotNull(App.find(App.popup(), "Set map projection"));
	}

	@Test
	public void backClosesTheViewerOrOffersPlusFirst() throws Exception {
		boolean closed = false, plus = false;
		// Back either closes the viewer or offers plus first, differing between viewers, so up to
		// 200 viewers are built until both outcomes are seen; the final assertion fails if either
		// never came.
		for (int i = 0; i < 200 && !(closed && plus); i++) {
			QuaveVia map = viewer("Roads");
			map.onBackPressed();
			Intent next = shadowOf(map).getNextStartedActivity();
			if (next == null) {
				assertTrue(map.isFinishing());
				closed = true;
			} else {
				assertFalse(map.isFinishing());
				// The plus offer opens MyApps titled "Get plus" on plus.html, and a second Back
				// closes the viewer.
				assertEquals("Get plus", App.open(next, MyApps.class).getTitle());
				assertEquals("file:///android_asset/plus.html", App.last());
				map.onBackPressed();
				assertTrue(map.isFinishing());
				plus = true;
			}
		}
		assertTrue(closed && plus);
	}

	@Test
	public void addsAKmlFile() throws Exception {
		QuaveVia map = viewer("Roads");
		shadowOf(map).clickMenuItem(R.id.addkml);
		// Add KML starts a GET_CONTENT picker for a result.
		IntentForResult picker = shadowOf(map).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		File kml = File.createTempFile("places", ".kml");
		Files.write(kml.toPath(), "<kml/>".getBytes());
		// A file URI from the picker is copied into f.kml, fkml.js points the page at that copy,
		// and addkml() is called.
		shadowOf(map).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(kml)));
		assertEquals("<kml/>", App.read("f.kml"));
		assertEquals("var file = 'file://" + App.file("f.kml") + "';\n", App.read("fkml.js"));
		assertEquals("javascript: addkml();", App.last());

		// Pickers hand back content URIs; a cancelled one hands back nothing.
		Uri content = Uri.parse("content://files.example/places.kml");
		// The shadow content resolver serves this stream for the content URI, so the copy reads
		// it.
		shadowOf(map.getContentResolver()).registerInputStream(content, new ByteArrayInputStream("<kml>2</kml>".getBytes()));
		shadowOf(map).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(content));
		assertEquals("<kml>2</kml>", App.read("f.kml"));
		// A cancelled picker with no intent leaves the viewer open.
		shadowOf(map).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		assertFalse(map.isFinishing());

		// checkActivities(true) makes starting an activity that nothing can handle throw, so with
		// no picker installed the viewer shows a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(map).clickMenuItem(R.id.addkml);
		assertEquals("Install a File Manager in order to use this feature.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setsTheMapProjection() throws Exception {
		QuaveVia map = viewer("Roads");
		shadowOf(map).clickMenuItem(R.id.setproj);
		item(1);
		List<String> loaded = App.Pages.loaded;
		// Choosing a projection sets it on the page, reprojects, then restores the zoom, as three
		// calls in this order.
		assertEquals(Arrays.asList("javascript: setprj(\"EPSG:3857\")", "javascript: projct()", "javascript: map.zoomTo(tempzoom)"),
				loaded.subList(loaded.size() - 3, loaded.size()));
		shadowOf(map).clickMenuItem(R.id.setproj);
		item(0);
		// Entry 0 sets EPSG:4326, again as the first of the three calls.
		assertEquals("javascript: setprj(\"EPSG:4326\")", loaded.get(loaded.size() - 3));
	}
}
