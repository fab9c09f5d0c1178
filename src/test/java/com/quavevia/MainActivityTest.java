/*
 * Drives the main screen as a user would and checks what shows and what lands in the app's files
 * and preferences. Covered are the license gate on first start, the listed sources, and adding,
 * editing and deleting WMS sources kept in the "sources" file. It also covers opening a source or
 * a built-in map, changing the language, and the menu's pages and dialogs. Most tests begin with
 * App.start(), which agrees to the license and then drains pending intents and recorded page
 * loads, so getNextStartedActivity() and App.last() afterwards see only what the test itself
 * caused.
 */
package com.quavevia;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The App.Pages shadow replaces WebView's, so every loadUrl call is recorded and App.last() can
 * read it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = App.Pages.class)
public class MainActivityTest {

	/**
	 * Toast text for an empty URL or name; the add, edit and language tests all expect it, the
	 * last one after switching back to English.
	 */
	static final String ERR2 = "Your input was not saved.\nName and URL fields may not be empty";

	/**
	 * Each TableRow's first child is read as a TextView and taken as that row's label; a row whose
	 * first child is something else makes the cast throw.
	 */
	static List<String> rows(MainActivity main) {
		TableLayout table = main.findViewById(R.id.table101);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++)
			rows.add(((TextView) ((TableRow) table.getChildAt(i)).getChildAt(0)).getText().toString());
		return rows;
	}

	@Test
	public void licenseMustBeAgreedOnFirstStartOnly() {
		// Disagree explains and stays; Back then closes the app.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Robolectric starts each test with empty preferences, so MainActivity starts EULA for a
		// result instead of showing its rows.
		IntentForResult eula = shadowOf(main).getNextStartedActivityForResult();
		EULA screen = App.open(eula.intent, EULA.class);
		assertEquals("file:///android_asset/License.html", App.last());
		App.click(screen, "Disagree");
		// Disagree keeps EULA open and explains in a dialog; only leaving the screen hands a
		// result back.
		assertFalse(screen.isFinishing());
		assertEquals("You have to agree with the terms of the license in order to use the application",
				shadowOf(App.dialog()).getMessage());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		// receiveResult delivers EULA's result code and intent to the main screen as
		// onActivityResult would, and the main screen finishes on it.
		shadowOf(main).receiveResult(eula.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertTrue(main.isFinishing());

		// Leaving EULA from its menu gives no result and closes the app too.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		eula = shadowOf(main).getNextStartedActivityForResult();
		screen = App.open(eula.intent, EULA.class);
		// The finish menu item closes EULA without setting a result, so the result is
		// RESULT_CANCELED with no intent.
		shadowOf(screen).clickMenuItem(R.id.finish);
		shadowOf(main).receiveResult(eula.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertTrue(main.isFinishing());
		while (shadowOf(main).getNextStartedActivity() != null);

		// Agree lets the user in, and the next start skips the screen.
		assertFalse(App.start().isFinishing());
		// App.start() has now stored the "license" preference, and with it set a fresh main screen
		// starts nothing.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}

	@Test
	public void startCopiesTheAssetsAndListsTheSources() throws Exception {
		MainActivity main = App.start();
		// Each asset is expected as a non-empty copy in the app's files directory, where the
		// viewer loads it from.
		for (String asset : new String[] { "wms1.html", "OSM.html", "OpenLayers.js", "point.png", "nopoint.png", "wms.js" })
			assertTrue(asset, App.file(asset).length() > 0);
		assertNull(ShadowToast.getTextOfLatestToast());
		// With no stored sources these seven built-in rows show, in this order.
		assertEquals(Arrays.asList("OpenStreet Map", "NASA Web Maps", "NASA World Wind Basemap",
				"Weather Prediction maps", "Maps of Australia", "Maps of Spain", "Austria basemaps"), rows(main));
	}

	@Test
	public void addsAWmsSource() throws Exception {
		MainActivity main = App.start();
		EditText box = main.findViewById(R.id.editText10);
		// The expected file holds one line end for the record, so the newline typed after the URL
		// is not stored as part of it.
		box.setText("https://a.example/wms?\n");
		App.click(main, "Add");
		assertEquals("Name new source", shadowOf(App.dialog()).getMessage());
		// The naming dialog's two boxes take the name and then the layer.
		App.type("Roads", "roads");
		App.press(BUTTON_POSITIVE);
		// A record is URL, name and layer joined by ¬, ended by a newline.
		assertEquals("https://a.example/wms?\u00ACRoads\u00ACroads\n", App.read("sources"));
		// A stored source is listed at index 1, right after the first built-in row.
		assertEquals("Roads", rows(main).get(1));
		assertEquals("", box.getText().toString());
	}

	@Test
	public void addRefusesAnEmptyUrlOrName() throws Exception {
		MainActivity main = App.start();
		App.click(main, "Add");
		assertEquals("You have to add a valid WMS source", shadowOf(App.dialog()).getMessage());
		((EditText) main.findViewById(R.id.editText10)).setText("https://a.example/wms?");
		App.click(main, "Add");
		App.type("", "roads");
		App.press(BUTTON_POSITIVE);
		assertEquals(ERR2, ShadowToast.getTextOfLatestToast());
		// A refused entry does not even create the file.
		assertFalse(App.file("sources").exists());
	}

	@Test
	public void editsAndDeletesAStoredSource() throws Exception {
		// Sources written before start are read when the screen builds its rows.
		App.write("sources", "https://a.example/wms?\u00ACRoads\u00ACroads\nhttps://b.example/wms?\u00ACRivers\u00ACrivers\n");
		MainActivity main = App.start();
		// A long press with the finger, held and lifted, opens the editor and not the map.
		View row = App.row(main, "Roads");
		// Down, then one second of looper time, well past the long-press timeout, then up: the
		// long press fires, and the up that follows it does not count as a tap.
		long down = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		App.idle();
		assertNull(shadowOf(main).getNextStartedActivity());
		// The edit dialog has three boxes: URL, layer, name. Only the URL is cleared; null leaves
		// the other two as filled.
		App.type("", null, null);
		App.press(BUTTON_POSITIVE);
		assertEquals(ERR2, ShadowToast.getTextOfLatestToast());
		App.type("https://c.example/wms?", "streets", "Streets");
		App.press(BUTTON_POSITIVE);
		// The edited record is rewritten in place, in file order URL, name, layer, so "streets"
		// typed second becomes the third field; the second record is untouched.
		assertEquals("https://c.example/wms?\u00ACStreets\u00ACstreets\nhttps://b.example/wms?\u00ACRivers\u00ACrivers\n",
				App.read("sources"));
		assertEquals("Streets", rows(main).get(1));

		// BUTTON_NEGATIVE in the long-press dialog deletes the source.
		App.row(main, "Streets").performLongClick();
		App.press(BUTTON_NEGATIVE);
		assertEquals("https://b.example/wms?\u00ACRivers\u00ACrivers\n", App.read("sources"));
		App.row(main, "Rivers").performLongClick();
		App.press(BUTTON_NEGATIVE);
		// Deleting the last stored source removes the file rather than leaving it empty.
		assertFalse(App.file("sources").exists());
		// With no sources left, index 1 is the second built-in row again.
		assertEquals("NASA Web Maps", rows(main).get(1));
	}

	@Test
	public void getCapabilitiesOpensTheBrowser() {
		MainActivity main = App.start();
		App.click(main, "GetCapabilities");
		assertEquals("You have to add a valid WMS source", shadowOf(App.dialog()).getMessage());
		((EditText) main.findViewById(R.id.editText10)).setText("https://a.example/wms?");
		App.click(main, "GetCapabilities");
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The GetCapabilities parameters are appended to the URL as typed, which here already ends
		// in "?".
		assertEquals("https://a.example/wms?request=GetCapabilities&service=WMS&version=1.1.1&", browser.getDataString());
	}

	@Test
	public void opensAStoredSource() throws Exception {
		// The second record has only two fields, so its source has no layer.
		App.write("sources", "https://a.example/wms?\u00ACRoads\u00ACroads\nhttps://b.example/wms?\u00ACAll\n");
		MainActivity main = App.start();
		App.click(main, "Roads");
		assertEquals("var WURL = [\"https://a.example/wms?\"];var L='roads';\n", App.read("wms.js"));
		// The WURL extra carries the wms.js path, the title, "0", the URL and the layer, in that
		// order.
		assertArrayEquals(new String[] { App.file("wms.js").toString(), "Roads", "0", "https://a.example/wms?", "roads" },
				shadowOf(main).getNextStartedActivity().getStringArrayExtra(MainActivity.WURL));
		// A source with no layer opens with an empty one.
		App.click(main, "All");
		assertEquals("var WURL = [\"https://b.example/wms?\"];var L='';\n", App.read("wms.js"));
		assertEquals("", shadowOf(main).getNextStartedActivity().getStringArrayExtra(MainActivity.WURL)[4]);
	}

	@Test
	public void opensTheBuiltInBaseMaps() {
		MainActivity main = App.start();
		App.click(main, "OpenStreet Map");
		// Built-in maps send a single space for file, title, URL and layer, with the third element
		// set per row.
		assertArrayEquals(new String[] { " ", " ", "-1000", " ", " " },
				shadowOf(main).getNextStartedActivity().getStringArrayExtra(MainActivity.WURL));
		App.click(main, "NASA World Wind Basemap");
		assertEquals("-2000", shadowOf(main).getNextStartedActivity().getStringArrayExtra(MainActivity.WURL)[2]);
	}

	@Test
	public void languageChangesLabelsMenuAndIsRemembered() {
		MainActivity main = App.start();
		shadowOf(main).clickMenuItem(R.id.languages);
		// choose() checks the language and presses OK; rows, the box hint and the menu change at
		// once.
		App.choose("Ελληνικά", BUTTON_POSITIVE);
		assertEquals("Χάρτες Ισπανίας", rows(main).get(5));
		assertEquals("Πρόσθεσε μία νέα υπηρεσία WMS", ((EditText) main.findViewById(R.id.editText10)).getHint());
		assertEquals("Άδεια χρήσης", App.menu(main).findItem(R.id.lic).getTitle());

		// A newly built main screen still shows Greek, so the choice is kept between starts.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Οδικός χάρτης OpenStreetMap", rows(main).get(0));
		assertEquals("Νέα", App.menu(main).findItem(R.id.newsandmore).getTitle());

		// Back to English: the texts come from the table's English column.
		shadowOf(main).clickMenuItem(R.id.languages);
		App.choose("English", BUTTON_POSITIVE);
		assertEquals("Maps of Spain", rows(main).get(5));
		((EditText) main.findViewById(R.id.editText10)).setText("https://a.example/wms?");
		App.click(main, "Add");
		App.type("", "");
		App.press(BUTTON_POSITIVE);
		// After switching back, the empty-name toast is in English again.
		assertEquals(ERR2, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webPagesOpenInMyApps() {
		MainActivity main = App.start();
		// items and pages are matched by index: each menu item is expected to open its own page.
		int[] items = { R.id.newsandmore, R.id.wmsservices, R.id.map, R.id.dc, R.id.check };
		String[][] pages = { { "News - Announcements", "https://blog.example/" },
				{ "On line WMS services", "https://services.example/files/services.html" },
				{ "Map This Way", "https://apps.example/map/" },
				{ "Data Collection", "https://apps.example/datacollection/" },
				{ "Check This Place", "https://blog.example/p/check.html" } };
		MyApps apps = null;
		for (int i = 0; i < items.length; i++) {
			shadowOf(main).clickMenuItem(items[i]);
			// Each item starts MyApps; App.next asserts the started class.
			apps = App.next(main, MyApps.class);
			assertEquals(pages[i][0], apps.getTitle());
			assertEquals(pages[i][1], App.last());
		}
		// The finish item closes MyApps.
		shadowOf(apps).clickMenuItem(R.id.finish);
		assertTrue(apps.isFinishing());
	}

	@Test
	public void licenseAndHelpDialogs() {
		MainActivity main = App.start();
		shadowOf(main).clickMenuItem(R.id.lic);
		assertEquals("License", shadowOf(App.dialog()).getMessage());
		// The license dialog loads the same License.html asset that EULA shows.
		assertEquals("file:///android_asset/License.html", App.last());
		shadowOf(main).clickMenuItem(R.id.about);
		assertTrue(App.dialog().isShowing());
		// The about item shows a dialog whose WebView loads help1-2.html.
		assertEquals("file:///android_asset/help1-2.html", App.last());
	}

	@Test
	public void menuButtonOpensTheMenu() {
		MainActivity main = App.start();
		App.click(main, "Menu");
		// The Menu button opens the options menu in a popup window; App.popup() takes the root
		// view of the last window added.
		assertNotNull(App.find(App.popup(), "Check This Place"));
	}
}
