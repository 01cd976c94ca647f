/*
 * Tests the settings screens under Robolectric; only the last test starts a ContentServer. Rows
 * are located by their title text: find walks the view tree depth-first, row climbs two parents
 * from the title view, and checked reads that row's child 1 as a CheckBox, so these helpers depend
 * on that row layout. Values are written and read through SettingsManager, and broadcasts are
 * checked with Support.lastBroadcast. The tests cover toggle and choice rows, the password rows,
 * the IconShow app picker and the SoftwareNoticeCenter service, VoiceLock, closing the system
 * lock, MoreSettings and LoadVoiceInstall.
 */
package com.fentalix.screensaver.view.content.activity.settings;

import static com.fentalix.PasswordSetTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.fentalix.Support;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.ScreenSaverHelper;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.controler.content.SoftwareNoticeCenter;
import com.fentalix.screensaver.controler.tools.CloseSystemScreenActivity;
import com.fentalix.screensaver.view.content.activity.LockPatternSetActivity;
import com.fentalix.screensaver.view.content.activity.PasswordNumberActivity;
import com.fentalix.screensaver.view.content.activity.SettingsActivity;
import com.fentalix.screensaver.view.content.adapter.AppViewHolder;
import com.fentalix.screensaver.view.content.activity.SettingsHomesActivity;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.tool.view.LFWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import stub.ContentServer;

/** The settings screens: rows and their keys, password rows, noticed apps, voice password, the system lock. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * SettingsManager is not among the singletons start resets; the tests write through this
	 * reference and screens are expected to see the values.
	 */
	private final SettingsManager settings = SettingsManager.getInstance(app);

	@Before
	public void start() throws Exception {
		Support.resetSingletons(ScreenSaverHelper.class, ScreenSaverManager.class, EntryManager.class);
		// The singletons are reset before startApp runs, so the app starts with fresh instances.
		Support.startApp();
	}

	private static void idle() {
		// Runs main-looper tasks due within the next 100 ms, which includes short delayed posts
		// that a plain idle would leave pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The row (BaseSettingLayout) with the title. */
	private static View row(Activity activity, String title) {
		return (View) find(activity.getWindow().getDecorView(), title).getParent().getParent();
	}

	private static View find(View root, String text) {
		// Pre-order, depth-first search; the first TextView whose whole text equals text wins, and
		// null means no match anywhere.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	private static boolean checked(View row) {
		return ((CheckBox) ((ViewGroup) row).getChildAt(1)).isChecked();
	}

	private static void back(Activity activity) {
		// Only the key-down event is dispatched; the tests expect that alone to close the screen.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private View view(Activity activity, String id) {
		return activity.findViewById(ResourceUtil.getViewId(app, id));
	}

	private SettingsActivity settingsScreen() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	@Test
	public void settingsShowTheStoredValues() {
		// close_screen 1 is shown as the "30秒" choice.
		settings.putBoolean("screen_switcher", false);
		settings.putInt("close_screen", 1);
		SettingsActivity screen = settingsScreen();
		assertFalse(checked(row(screen, "锁屏开关")));
		assertTrue(checked(row(screen, "锁屏音乐")));
		assertTrue(find(screen.getWindow().getDecorView(), "30秒").isShown());
	}

	@Test
	public void aRowWritesItsKeyAndFollowsChangesMadeElsewhere() {
		SettingsActivity screen = settingsScreen();
		row(screen, "锁屏开关").performClick();
		idle();
		assertFalse(settings.getBoolean("screen_switcher"));
		// The row toggles its key and broadcasts "action_settings_refresh" naming that key.
		assertEquals("screen_switcher", Support.lastBroadcast(app, "action_settings_refresh").getStringExtra("key_settings_refresh"));
		assertFalse(checked(row(screen, "锁屏开关")));

		row(screen, "锁屏时自动关屏").performClick();
		// Choosing "30秒" stores 1 and closes the choice dialog.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "30秒");
		idle();
		assertEquals(1, settings.getInt("close_screen"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(find(screen.getWindow().getDecorView(), "30秒").isShown());

		// A change made outside the screen through SettingsManager still updates the row once the
		// looper runs.
		settings.putBoolean("music_switcher", false);
		idle();
		assertFalse(checked(row(screen, "锁屏音乐")));
		// refresh(null): a refresh without a key re-reads every row
		app.getSharedPreferences("settings", 0).edit().putBoolean("show_status_bar", true).commit();
		app.sendBroadcast(new Intent("action_settings_refresh"));
		idle();
		assertTrue(checked(row(screen, "显示状态栏")));
	}

	@Test
	public void passwordRowsStartTheirSetScreensAsTheOneInUse() {
		SettingsActivity screen = settingsScreen();
		// Both the number and pattern rows start their set screen with "father_change" true; the
		// voice row starts LoadVoiceInstall from this package.
		row(screen, "数字密码").performClick();
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(PasswordNumberActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("father_change", false));
		row(screen, "图案密码").performClick();
		started = shadowOf(screen).getNextStartedActivity();
		assertEquals(LockPatternSetActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("father_change", false));
		row(screen, "语音密码").performClick();
		assertEquals(getClass().getPackage().getName() + ".LoadVoiceInstall", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	private static String launchable(int i) {
		// Two-digit zero padding: 5 gives "com.example.app05", and 43 gives "com.example.app43".
		return String.format("com.example.app%02d", i);
	}

	private void installApps(int count) {
		for (int i = 0; i < count; i++) {
			// Each package gets a Main activity with a MAIN/LAUNCHER filter, so it is listed as a
			// launchable app.
			ComponentName main = new ComponentName(launchable(i), launchable(i) + ".Main");
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
		}
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each time so
		// posted results are delivered. A timeout does not fail here; the caller's assertions
		// catch it.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		idle();
	}

	/** The settings row opens the app picker while the notice service is on; the picker once its list is in. */
	private IconShow picker() throws Exception {
		// The enabled-services setting names SoftwareNoticeCenter as package/class, which makes
		// the row open the picker; with an empty value it opens the accessibility settings
		// instead, as the end of the next test shows.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
				app.getPackageName() + "/" + SoftwareNoticeCenter.class.getName());
		SettingsActivity screen = settingsScreen();
		row(screen, "应用消息提醒").performClick();
		// The picker is built from the intent the row recorded, then awaited until its first page
		// exists.
		final IconShow icon = Robolectric.buildActivity(IconShow.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		waitFor(() -> icon.iconScroll.getChildCount() > 0);
		return icon;
	}

	private static GridView page(IconShow icon, int page) {
		return (GridView) icon.iconScroll.getChildAt(page);
	}

	@Test
	public void noticedAppsFillPagesAndOnlyConfirmStoresThem() throws Exception {
		// 45 apps at 20 per page give pages of 20, 20 and 5 in 3 pages of 4 columns; page 1 starts
		// with app20.
		installApps(45);
		IconShow icon = picker();
		assertEquals(3, icon.iconScroll.getChildCount());
		assertEquals(4, page(icon, 0).getNumColumns());
		assertEquals(5, page(icon, 2).getAdapter().getCount());
		assertTrue(find(page(icon, 1), "com.example.app20").isShown());
		view(icon, "help_selector_image_all").performClick();
		// Select-all clicked twice still holds 45 packages, so it adds no duplicates.
		view(icon, "help_selector_image_all").performClick();
		assertEquals(45, icon.selectedPackages.size());
		idle();
		assertTrue(((AppViewHolder) page(icon, 0).getChildAt(0).getTag()).checkBox.isChecked());
		// Back finishes without storing, which leaves the stored list as a single empty string.
		back(icon);
		assertTrue(icon.isFinishing());
		assertEquals(Arrays.asList(""), SoftwareNoticeCenter.getNoticedApps(app));

		icon = picker();
		// All, then none, then all again, and confirm: only confirm stores the selection, so 45
		// apps are saved.
		view(icon, "help_selector_image_all").performClick();
		view(icon, "help_selector_image_none").performClick();
		assertTrue(icon.selectedPackages.isEmpty());
		view(icon, "help_selector_image_all").performClick();
		view(icon, "help_selector_btn_sure").performClick();
		assertTrue(icon.isFinishing());
		assertEquals(45, SoftwareNoticeCenter.getNoticedApps(app).size());

		// With the service no longer enabled, the row opens the accessibility settings action
		// instead of the picker.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "");
		SettingsActivity screen = settingsScreen();
		row(screen, "应用消息提醒").performClick();
		assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
	}

	@Test
	public void selectAllAndNoneBeforeTheAppListArrivesDoNothing() throws Exception {
		installApps(45);
		// Only create runs, so the select-all and select-none clicks happen before the app list
		// exists. They must change nothing, and the 3 pages still appear afterwards.
		IconShow icon = Robolectric.buildActivity(IconShow.class).create().get();
		view(icon, "help_selector_image_all").performClick();
		view(icon, "help_selector_image_none").performClick();
		waitFor(() -> icon.iconScroll.getChildCount() > 0);
		assertEquals(3, icon.iconScroll.getChildCount());
	}

	private static void swipeLeft(View view) {
		// Drags from 80% to 20% of the width at mid height: one leftward swipe, enough to turn one
		// page.
		float y = view.getHeight() / 2F;
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() * 0.8F, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, view.getWidth() * 0.2F, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, view.getWidth() * 0.2F, y, 0));
	}

	@Test
	public void anItemOnALaterPageIsItsAppAndACheckboxClickCountsOnce() throws Exception {
		installApps(45);
		IconShow icon = picker();
		swipeLeft(icon.iconScroll);
		swipeLeft(icon.iconScroll);
		idle();
		// Two swipes reach page 2, where item 3 is app index 40 + 3 = 43.
		assertEquals(2, icon.iconScroll.getCurrentPage());
		View item = page(icon, 2).getChildAt(3);
		page(icon, 2).performItemClick(item, 3, 3);
		assertEquals("com.example.app43", ((ApplicationInfo) icon.apps.get(43)).packageName);
		assertTrue(icon.selectedPackages.contains("com.example.app43"));
		assertTrue(((AppViewHolder) item.getTag()).checkBox.isChecked());

		CheckBox box = ((AppViewHolder) page(icon, 2).getChildAt(0).getTag()).checkBox;
		// A click on the checkbox itself adds app40 exactly once, and a click on the item
		// afterwards toggles it off and unchecks the box.
		box.performClick();
		assertEquals(1, Collections.frequency(icon.selectedPackages, "com.example.app40"));
		page(icon, 2).performItemClick(page(icon, 2).getChildAt(0), 0, 0);
		assertFalse(icon.selectedPackages.contains("com.example.app40"));
		assertFalse(box.isChecked());
	}

	private AccessibilityEvent notice(String packageName) {
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
		event.setPackageName(packageName);
		event.getText().add("你好");
		event.getText().add("，明天见");
		return event;
	}

	@Test
	public void theNoticeServiceStoresTheAppsOnceConnectedAndRelaysTheirNotices() throws Exception {
		installApps(3);
		SoftwareNoticeCenter service = Robolectric.buildService(SoftwareNoticeCenter.class).create().get();
		// onServiceConnected is protected, so it is called through reflection; connecting stores
		// all 3 launchable apps as noticed.
		java.lang.reflect.Method connected = SoftwareNoticeCenter.class.getDeclaredMethod("onServiceConnected");
		connected.setAccessible(true);
		connected.invoke(service);
		waitFor(() -> SoftwareNoticeCenter.getNoticedApps(app).size() == 3);
		assertEquals(Arrays.asList(launchable(0), launchable(1), launchable(2)), SoftwareNoticeCenter.getNoticedApps(app));

		// With help_function_selector_switcher off, no notice is relayed.
		service.onAccessibilityEvent(notice(launchable(1)));
		assertNull(Support.lastBroadcast(app, "screen_saver_software_notice"));
		settings.putBoolean("help_function_selector_switcher", true);
		service.onAccessibilityEvent(notice(launchable(1)));
		// Once the switch is on, the relayed description joins the event's text parts: "你好" and
		// "，明天见".
		assertEquals("你好，明天见", Support.lastBroadcast(app, "screen_saver_software_notice").getStringExtra("description"));
		// With lock_other_message on, the text is hidden and replaced by a count, and the app's
		// ApplicationInfo travels in the "value" extra.
		settings.putBoolean("lock_other_message", true);
		service.onAccessibilityEvent(notice(launchable(1)));
		Intent sent = Support.lastBroadcast(app, "screen_saver_software_notice");
		assertEquals(launchable(1), ((ApplicationInfo) sent.getParcelableExtra("value")).packageName);
		assertEquals("收到1条消息", sent.getStringExtra("description"));
		// A package that is not in the stored list is ignored, so the last broadcast stays the
		// same.
		service.onAccessibilityEvent(notice("com.example.other"));
		assertEquals(sent, Support.lastBroadcast(app, "screen_saver_software_notice"));
	}

	private static void hear(String phrase) {
		// Delivers a recognition result with this one phrase to the most recently created
		// SpeechRecognizer.
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(phrase)));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
	}

	@Test
	public void theVoicePasswordHeardBecomesTheOneInUse() {
		VoiceLock lock = Robolectric.buildActivity(VoiceLock.class).setup().get();
		// Back on a fresh voice screen finishes it.
		back(lock);
		assertTrue(lock.isFinishing());

		lock = Robolectric.buildActivity(VoiceLock.class).setup().get();
		assertEquals(View.VISIBLE, lock.inputView.getVisibility());
		assertEquals(View.GONE, lock.settingsView.getVisibility());
		view(lock, "voice_input_image_microphone").performClick();
		// The heard phrase becomes the voice password and the password group; the input view is
		// then swapped for the settings view.
		hear("芝麻开门");
		assertEquals("芝麻开门", settings.getPassword("lock_password_voice"));
		assertEquals("lock_password_voice", settings.getString("lock_password_group"));
		assertEquals(View.GONE, lock.inputView.getVisibility());
		assertEquals(View.VISIBLE, lock.settingsView.getVisibility());

		// A backup with no password yet opens its set screen, which leaves the voice password in use.
		click(lock.settingsView, "数字密码");
		// Picking a backup with no password yet stores 2 under this key and starts
		// PasswordNumberActivity without "father_change", so the number password does not become
		// the one in use.
		assertEquals(2, settings.getInt("lock_voice_second_pawwword"));
		Intent started = shadowOf(lock).getNextStartedActivity();
		assertEquals(PasswordNumberActivity.class.getName(), started.getComponent().getClassName());
		assertFalse(started.hasExtra("father_change"));
		// Re-recording shows the input view again.
		click(lock.settingsView, "重新录制语音密码");
		assertEquals(View.VISIBLE, lock.inputView.getVisibility());
	}

	@Test
	public void leavingTheVoiceScreenMakesVoiceTheGroupOnlyWithAVoiceOrBackupPassword() {
		settings.putString("lock_password_group", "lock_password_number");
		// With neither a voice password nor a backup set, destroying the screen leaves the number
		// group in place.
		Robolectric.buildActivity(VoiceLock.class).setup().destroy();
		assertEquals("lock_password_number", settings.getString("lock_password_group"));
		settings.putInt("lock_voice_second_pawwword", 2);
		// With the backup key set to 2, destroying the screen makes voice the group.
		Robolectric.buildActivity(VoiceLock.class).setup().destroy();
		assertEquals("lock_password_voice", settings.getString("lock_password_group"));
	}

	@Test
	public void closingTheSystemLockOpensItsSettingsWithTheSteps() {
		SettingsActivity screen = settingsScreen();
		row(screen, "关闭系统锁屏").performClick();
		// the latest first: the steps over the system's screen
		Intent steps = shadowOf(screen).getNextStartedActivity();
		assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(screen).getNextStartedActivity().getAction());
		// The steps intent is built into CloseSystemScreenActivity, which shows the "选择：无/关闭"
		// step; "知道了" finishes it.
		CloseSystemScreenActivity shown = Robolectric.buildActivity(CloseSystemScreenActivity.class, steps).setup().get();
		assertTrue(find(shown.getWindow().getDecorView(), "选择：无/关闭").isShown());
		click(shown.getWindow().getDecorView(), "知道了");
		assertTrue(shown.isFinishing());

		PackageInfo miui = new PackageInfo();
		miui.packageName = "com.android.miui.system";
		miui.applicationInfo = new ApplicationInfo();
		miui.applicationInfo.packageName = miui.packageName;
		miui.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		// With a system-flagged package of this name installed, the row opens development settings
		// instead, and the steps carry "miui" true and a message starting with the first step.
		shadowOf(app.getPackageManager()).installPackage(miui);
		row(screen, "关闭系统锁屏").performClick();
		steps = shadowOf(screen).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DEVELOPMENT_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
		assertTrue(steps.getBooleanExtra("miui", false));
		assertTrue(steps.getStringExtra("message").startsWith("第一步：开启开发者选项"));
	}

	@Test
	public void moreSettingsStoreTheirKeysAndOpenTheWallpaperPageAndTheHomeScreen() {
		MoreSettings more = Robolectric.buildActivity(MoreSettings.class).setup().get();
		// Each row toggles its key: lock_other_message becomes true, and show_phone_message goes
		// from on to off.
		row(more, "隐藏应用消息内容").performClick();
		assertTrue(settings.getBoolean("lock_other_message"));
		row(more, "显示未接来电和短信").performClick();
		assertFalse(settings.getBoolean("show_phone_message"));
		row(more, "精美壁纸").performClick();
		Intent web = shadowOf(more).getNextStartedActivity();
		assertEquals(LFWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("精美壁纸", web.getStringExtra("title"));
		// The wallpaper page is the server_host setting plus "/wallpaper.html", opened in
		// LFWebActivity.
		assertEquals(settings.getString("server_host") + "/wallpaper.html", web.getStringExtra("showUri"));
		row(more, "防止 Home 键退出锁屏").performClick();
		assertEquals(SettingsHomesActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void moreSettingsShowTheAccelerationRowOnThisRelease() {
		MoreSettings more = Robolectric.buildActivity(MoreSettings.class).setup().get();
		// Checks that the acceleration row is visible.
		assertTrue(row(more, "动画加速").isShown());
	}

	@Test
	public void theVoicePlugInPageDownloadsAd76AndWithTheRecognizerGoesOnToVoiceLock() throws Exception {
		// This test uses its own server and stops it in finally, so the recognizer part below runs
		// without it.
		ContentServer server = new ContentServer(new File("stubs/server/data"), 0);
		settings.putString("server_host", server.getHost());
		try {
			LoadVoiceInstall page = Robolectric.buildActivity(LoadVoiceInstall.class).setup().get();
			assertEquals("下载语音插件", page.titleText.getText().toString());
			// With no recognizer installed, the page offers the plug-in download; its message must
			// equal the settings_voice_dialog_message_3g string resource.
			assertEquals(app.getString(ResourceUtil.getStringId(app, "settings_voice_dialog_message_3g")), page.messageText.getText().toString());
			// Tapped until the download shows: a tap while the ad loads only asks for it again, and taps within
			// 1.5 s of the last count for nothing (DownloadClickListener).
			Support.await(() -> {
				// Each poll clicks again and ends when the download-complete toast shows; the
				// title then changes to "立即安装".
				page.layout.performClick();
				return "语音插件下载完成".equals(ShadowToast.getTextOfLatestToast());
			});
			assertEquals("立即安装", page.titleText.getText().toString());
		} finally {
			server.stop();
		}
		ComponentName recognizer = new ComponentName("com.speech", "com.speech.Recognizer");
		// Once a RecognitionService is registered, the page finishes immediately and starts
		// VoiceLock instead of offering the download.
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(recognizer);
		shadowOf(app.getPackageManager()).addIntentFilterForService(recognizer, new IntentFilter(android.speech.RecognitionService.SERVICE_INTERFACE));
		LoadVoiceInstall again = Robolectric.buildActivity(LoadVoiceInstall.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(VoiceLock.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
