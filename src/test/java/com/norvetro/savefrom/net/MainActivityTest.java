/*
 * Drives MainActivity, PreferencesActivity and AboutActivity under Robolectric, checking screen
 * texts, toasts, menu actions and which intents get started. Helpers build an activity from an
 * intent (share wraps a text/plain send), read a TextView's text, and take the next started intent
 * as an "action data" string to compare with OPENED. Every test builds fresh activities. Two tests
 * go through settings, where clicking list row 0 turns on SPEED_LOAD, after which a shared link
 * starts a view intent with no button press.
 */
package com.norvetro.savefrom.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final String LINK = "https://example.com/v?id=1";
	/**
	 * Expected opened() value: the view action, a space, then the site URL with LINK
	 * percent-encoded as its url parameter, so "://" becomes %3A%2F%2F, "?" becomes %3F and "="
	 * becomes %3D.
	 */
	private static final String OPENED = Intent.ACTION_VIEW + " http://savefrom.net/?url=https%3A%2F%2Fexample.com%2Fv%3Fid%3D1";

	private MainActivity start(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private MainActivity share(String link) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// A null link sends the share intent with no EXTRA_TEXT, which the empty case in
		// shareFillsFieldWithoutOpening relies on.
		return start(link == null ? intent : intent.putExtra(Intent.EXTRA_TEXT, link));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String opened(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each call checks one launch and
		// null means nothing more was started.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getAction() + " " + next.getDataString();
	}

	@Test
	public void launcherStartsMainScreen() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.norvetro.savefrom.net");
		// Building the activity from the launcher component's class name checks that the
		// manifest's launcher entry is MainActivity, since the cast fails otherwise.
		Class<?> cls = Class.forName(launch.getComponent().getClassName());
		MainActivity a = (MainActivity) Robolectric.buildActivity(cls.asSubclass(Activity.class), launch).setup().get();
		assertEquals("Скопируйте ссылку в поле ниже ", text(a, R.id.text));
		assertEquals("", text(a, R.id.textedit));
		assertTrue(a.getSupportActionBar().isShowing());
		assertEquals("SaveFrom", a.getSupportActionBar().getTitle());
	}

	@Test
	public void shareFillsFieldWithoutOpening() {
		MainActivity a = share(LINK);
		assertEquals(LINK, text(a, R.id.textedit));
		assertEquals("Нажмите скачать для перехода в браузер!", text(a, R.id.text));
		assertNull(opened(a));

		MainActivity empty = share(null);
		assertEquals("", text(empty, R.id.textedit));
		assertEquals("Скопируйте ссылку в поле ниже ", text(empty, R.id.text));
	}

	@Test
	public void downloadOpensBrowserWithTypedLink() {
		MainActivity a = start(new Intent());
		((EditText) a.findViewById(R.id.textedit)).setText(LINK);
		a.findViewById(R.id.btnDownload).performClick();
		assertEquals(OPENED, opened(a));

		MainActivity shared = share(LINK);
		((EditText) shared.findViewById(R.id.textedit)).setText(LINK + "2");
		shared.findViewById(R.id.btnDownload).performClick();
		// Appending "2" on both sides shows that the edited field text, not the shared extra, is
		// what gets encoded.
		assertEquals(OPENED + "2", opened(shared));
		assertNull(opened(shared));
	}

	@Test
	public void clearThenRefreshRestoresLastLink() {
		MainActivity a = share(LINK);
		a.findViewById(R.id.btnClear).performClick();
		assertEquals("", text(a, R.id.textedit));
		a.findViewById(R.id.btnRefresh).performClick();
		assertEquals(LINK, text(a, R.id.textedit));
	}

	@Test
	public void emptyFieldShowsToasts() {
		MainActivity a = start(new Intent());
		String[] expected = {"Для скачивания введите ссылку!", "Текстовое поле пустое!", "Нет сохраненных ссылок!"};
		int[] buttons = {R.id.btnDownload, R.id.btnClear, R.id.btnRefresh};
		// The three buttons are pressed in order on an empty field, and each must show its own
		// toast.
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
		}
		assertNull(opened(a));
	}

	@Test
	public void menuOpensSettingsAndExits() {
		MainActivity a = start(new Intent());
		RoboMenu menu = new RoboMenu(a);
		assertTrue(a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
		assertEquals("Настройки", menu.findItem(R.id.settings).getTitle());
		assertEquals("Выход", menu.findItem(R.id.finish).getTitle());

		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.settings));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PreferencesActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(a.isFinishing());
		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.finish));
		assertTrue(a.isFinishing());
	}

	@Test
	public void speedLoadSetInSettingsOpensSharedLinkAtOnce() {
		PreferencesActivity p = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		// Row 0 is taken as the SPEED_LOAD item, and the click must leave that preference true,
		// since getBoolean falls back to false.
		p.getListView().performItemClick(null, 0, 0);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(p)
				.getBoolean(PreferencesActivity.SPEED_LOAD, false));

		assertEquals(OPENED, opened(share(LINK)));
	}

	@Test
	public void settingsAboutEntryOpensAboutScreen() {
		PreferencesActivity p = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		// Row 1 is taken as the about entry, and resolveActivity confirms its intent matches a
		// declared activity.
		p.getListView().performItemClick(null, 1, 1);
		Intent about = shadowOf(p).getNextStartedActivity();
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(about, 0));
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		View content = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// The first child of the content view is cast to TextView, so the about screen's root view
		// must be a text view.
		assertTrue(((TextView) content).getText().toString().contains("savefrom.net"));
	}
}
