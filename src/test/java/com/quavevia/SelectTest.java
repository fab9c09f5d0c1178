/*
 * Robolectric tests that drive MainActivity from a menu row into Select, which loads a bundled
 * HTML menu page, and check what comes back. pick, called right after the click that launched
 * Select for a result, finds the first Android.select(...) call in that page and makes the same
 * call on the JavaScript interface. It then hands Select's result back to MainActivity. The tests
 * check which page each row and language opens, what the map viewer is given, and that backing out
 * of Select starts nothing.
 */
package com.quavevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = App.Pages.class)
public class SelectTest {

	/** Opens the Select that from started, and picks the menu page's first layer as its link does. */
	static String[] pick(Activity from, String page) throws Exception {
		// This takes the most recent activity started for a result, so pick only works straight
		// after the click that opened Select.
		IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(page, started.intent.getStringExtra(MainActivity.MAP));
		Select select = App.open(started.intent, Select.class);
		assertEquals("file:///android_asset/" + page, App.last());
		String html;
		try (InputStream in = select.getAssets().open(page)) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The regex captures the three single-quoted arguments of the first matching call in page
		// order; if a page lacks such a call, the assertion below fails.
		Matcher link = Pattern.compile("Android\\.select\\('([^']*)', '([^']*)', '([^']*)'\\)").matcher(html);
		assertTrue(link.find());
		WebView web = select.findViewById(R.id.webviewmyapps);
		((Select.WebAppInterface) shadowOf(web).getJavascriptInterface("Android")).select(link.group(1), link.group(2), link.group(3));
		assertTrue(select.isFinishing());
		// Select's result is relayed to MainActivity so its result handling runs; the captured
		// arguments are returned for callers to compare.
		shadowOf(from).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		return new String[] { link.group(1), link.group(2), link.group(3) };
	}

	@Test
	public void eachCollectionOpensItsMenuPageInTheChosenLanguage() throws Exception {
		String[] rows = { "NASA Web Maps", "Weather Prediction maps", "Maps of Australia", "Maps of Spain", "Austria basemaps" };
		String[] pages = { "nasa.html", "Weather.html", "Australia-2.html", "Espania-2.html", "AustriaMenu-2.html" };
		MainActivity main = App.start();
		for (int i = 0; i < rows.length; i++) {
			App.click(main, rows[i]);
			pick(main, pages[i]);
		}
		// commit() writes before returning, so the MainActivity started next reads Greek, shows
		// the Greek row label and opens the -1 page rather than -2.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("language", "Greek").commit();
		main = App.start();
		App.click(main, "Χάρτες Ισπανίας");
		pick(main, "Espania-1.html");
	}

	@Test
	public void pickedLayerOpensInTheViewer() throws Exception {
		MainActivity main = App.start();
		App.click(main, "Maps of Spain");
		String[] layer = pick(main, "Espania-2.html");
		// The expected wms.js text is built from the picked call, with the first argument inside
		// the WURL array and the third as L.
		assertEquals("var WURL = [\"" + layer[0] + "\"];var L='" + layer[2] + "';\n", App.read("wms.js"));
		Intent viewer = shadowOf(main).peekNextStartedActivity();
		assertArrayEquals(new String[] { App.file("wms.js").toString(), layer[1], "-50", layer[0], layer[2] },
				viewer.getStringArrayExtra(MainActivity.WURL));
		QuaveVia map = App.next(main, QuaveVia.class);
		assertEquals(layer[1], map.getTitle());
		// These coordinates are the same for every layer tried here.
		assertTrue(App.Pages.loaded.contains("file:///" + App.file("wms1.html") + "?la=39.202100&lo=22.630000&z=8"));

		// An Austria layer has no URL: the viewer shows it on the bundled page.
		App.click(main, "Austria basemaps");
		layer = pick(main, "AustriaMenu-2.html");
		map = App.next(main, QuaveVia.class);
		assertEquals(layer[1], map.getTitle());
		assertTrue(App.Pages.loaded.contains("file:///android_asset/embd/AustriaMaps.html?la=39.202100&lo=22.630000&z=8&l=" + layer[2]));
	}

	@Test
	public void backInSelectOpensNothing() {
		MainActivity main = App.start();
		App.click(main, "NASA Web Maps");
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		Select select = App.open(started.intent, Select.class);
		// Back finishes Select without making any pick.
		select.onBackPressed();
		assertTrue(select.isFinishing());
		while (shadowOf(main).getNextStartedActivity() != null);
		shadowOf(main).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
