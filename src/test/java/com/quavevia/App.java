package com.quavevia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Drives the app as a user does: through the license screen, rows, buttons, menus and dialogs. */
class App {

	/** Keeps every URL, "javascript:" ones included, that a WebView is told to load. */
	@Implements(WebView.class)
	public static class Pages extends ShadowWebView {
		static final List<String> loaded = new ArrayList<String>();

		@Implementation
		protected void loadUrl(String url) {
			loaded.add(url);
			super.loadUrl(url);
		}
	}

	static String last() {
		return Pages.loaded.get(Pages.loaded.size() - 1);
	}

	/** Starts the launcher activity, agreeing to the license where it asks, as a user does. */
	static MainActivity start() {
		boolean agreed = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("license");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (!agreed) {
			IntentForResult eula = shadowOf(main).getNextStartedActivityForResult();
			EULA screen = open(eula.intent, EULA.class);
			click(screen, "Agree");
			shadowOf(main).receiveResult(eula.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		}
		while (shadowOf(main).getNextStartedActivity() != null);
		while (shadowOf(main).getNextStartedActivityForResult() != null);
		Pages.loaded.clear();
		return main;
	}

	static <T extends Activity> T open(Intent intent, Class<T> type) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the activity that from started last. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		return open(shadowOf(from).getNextStartedActivity(), type);
	}

	/** Taps the row, button or text that shows text; a row takes the tap of its label. */
	static View click(Activity activity, String text) {
		View target = row(activity, text);
		target.performClick();
		idle();
		return target;
	}

	static View row(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		return view.hasOnClickListeners() ? view : (View) view.getParent();
	}

	static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The options menu as the activity makes it now. */
	static Menu menu(Activity activity) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	/** The window of the popup that shows last, such as the options menu's. */
	static View popup() {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		String[] names = windows.getViewRootNames();
		return windows.getRootView(names[names.length - 1]);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types into the text boxes of the open dialog, in their order; null leaves a box as it is. */
	static void type(String... texts) {
		List<EditText> boxes = new ArrayList<EditText>();
		collect(dialog().getWindow().getDecorView(), boxes);
		for (int i = 0; i < texts.length; i++)
			if (texts[i] != null)
				boxes.get(i).setText(texts[i]);
	}

	private static void collect(View view, List<EditText> boxes) {
		if (view instanceof EditText)
			boxes.add((EditText) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), boxes);
	}

	/** Checks the choice that shows text in the open dialog and presses its button. */
	static void choose(String text, int button) {
		find(dialog().getWindow().getDecorView(), text).performClick();
		press(button);
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static File file(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	static String read(String name) throws Exception {
		return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
	}

	static void write(String name, String text) throws Exception {
		Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
