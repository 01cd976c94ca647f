/*
 * Robolectric tests that drive the lock screen from the outside and check what it does. Each test
 * broadcasts a screen-off to the application and reads the activity start it causes. It builds
 * ScreenSaverActivity from that intent, then feeds it touches, key events, broadcasts and settings
 * writes. It asserts on the activity's views, the platform shadows, and the singletons reset
 * before every test. Delayed work runs only when a test advances the main looper through idle, so
 * the waits after each step decide which animation or posted task has finished. Most helpers need
 * lock() to have run first.
 */
package com.fentalix.screensaver.view.saver.extend;

import static com.fentalix.PasswordSetTest.click;
import static com.fentalix.PasswordSetTest.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.statusbar.IStatusBarService;
import com.fentalix.Support;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.ScreenInfoProvider;
import com.fentalix.screensaver.controler.tools.HomeAppMonitor;
import com.fentalix.screensaver.controler.tools.LaunchOperateActivity;
import com.fentalix.screensaver.view.content.activity.SettingsHomesActivity;
import com.fentalix.screensaver.view.saver.ScreenSaverLayout;
import com.fentalix.screensaver.view.saver.component.SaverComponent;
import com.fentalix.screensaver.view.saver.core.LockScreenManager;
import com.fentalix.screensaver.view.saver.core.ScreenAlarmManager;
import com.fentalix.screensaver.view.saver.core.ShowScreenCenter;
import com.fentalix.tool.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/** The lock screen: shown on screen off, unlocked by the theme's gesture, a number or a pattern; Home, Back and the system lock. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenTest {
	/**
	 * JUnit makes a new instance for each test method, so both fields are taken at construction,
	 * before reset() runs.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final SettingsManager settings = SettingsManager.getInstance(app);

	@Before
	public void reset() throws Exception {
		// Comes first so each test starts from new instances of these four singletons rather than
		// state left by the previous test.
		Support.resetSingletons(ShowScreenCenter.class, LockScreenManager.class, HomeAppMonitor.class, ScreenAlarmManager.class);
		// the bar asks the content server for its entries: no server on this machine's port 9
		settings.putString("server_host", "http://127.0.0.1:9");
	}

	/**
	 * Moves the paused main looper's clock forward by ms and runs every task due by then. With 0
	 * it runs only work already queued, such as delivering a sent broadcast.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Returns the activity start the screen-off caused, or null when none was started. Reading it
	 * removes it from the shadow's queue, so each start is seen once.
	 */
	private Intent screenOff() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(0);
		return shadowOf(app).getNextStartedActivity();
	}

	/** The screen turns off with the screen watcher registered, and the lock it starts is built. */
	private ActivityController<ScreenSaverActivity> lock() {
		// The watcher must be registered before the broadcast is sent, or nothing receives it and
		// no start is recorded.
		ShowScreenCenter.getInstance(app).register();
		Intent shown = screenOff();
		assertEquals(ScreenSaverActivity.class.getName(), shown.getComponent().getClassName());
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// layout has been measured when the gestures read positions.
		return Robolectric.buildActivity(ScreenSaverActivity.class, shown).setup();
	}

	/**
	 * Every child is cast to SaverComponent, so a child of any other type throws
	 * ClassCastException instead of being skipped. When no folder name matches, the AssertionError
	 * names the folder that was sought.
	 */
	private static SaverComponent part(ScreenSaverLayout layout, String folder) {
		for (int i = 0; i < layout.getChildCount(); i++)
			if (folder.equals(((SaverComponent) layout.getChildAt(i)).getFolderName()))
				return (SaverComponent) layout.getChildAt(i);
		throw new AssertionError("no " + folder);
	}

	static void touch(View view, int action, float x, float y) {
		// Down time and event time are the same, and meta state is 0. Each call is a separate
		// event, so a sequence is built from several calls.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** The default theme's gesture: the handle dragged onto the target ring. */
	private static void unlockGesture(ScreenSaverActivity lock) {
		ScreenSaverLayout layout = lock.getScreenSaverLayout();
		View handle = part(layout, "handle"), target = part(layout, "unlock");
		// The drag starts at the handle's center and ends at the target's center x. It keeps the
		// handle's y, so only horizontal travel is tested.
		float x = handle.getLeft() + handle.getWidth() / 2F, y = handle.getTop() + handle.getHeight() / 2F;
		float tx = target.getLeft() + target.getWidth() / 2F;
		touch(layout, MotionEvent.ACTION_DOWN, x, y);
		touch(layout, MotionEvent.ACTION_MOVE, tx, y);
		touch(layout, MotionEvent.ACTION_UP, tx, y);
	}

	/** The password group in use and its password, stored before the lock is shown (a write ends a lock). */
	private void password(String group, String password) {
		// Both values must be written before lock() is called. The group key names which stored
		// password the lock checks.
		settings.putString(group, password);
		settings.putString("lock_password_group", group);
	}

	private int unlocks() {
		// The counter lives in the "statistics" preferences, keyed per current screen id, and
		// reads 0 before any unlock.
		return app.getSharedPreferences("statistics", Context.MODE_PRIVATE).getInt("jiesuo/" + ScreenInfoProvider.getInstance(app).getCurrentScreenId(), 0);
	}

	private int closeDialogBroadcasts() {
		int count = 0;
		for (Intent sent : shadowOf(app).getBroadcastIntents())
			count += Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(sent.getAction()) && !sent.hasExtra("reason") ? 1 : 0;
		return count;
	}

	private void homePress() {
		// Stands in for the system's Home press, which arrives as a close-dialogs broadcast with
		// reason "homekey".
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		idle(0);
	}

	private void addHome(String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Home";
		// Each call adds another resolver for the HOME intent, so the package manager can return
		// more than one candidate.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), info);
	}

	@Test
	public void screenOffShowsTheCurrentThemeButNotDuringACall() {
		ScreenAlarmManager.getInstance(app).startAlarm();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// startAlarm must leave exactly one scheduled alarm. Showing the lock is then expected to
		// clear it, which is asserted below.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		ScreenSaverActivity lock = lock().get();
		assertTrue(lock.getScreenSaverLayout().getChildCount() > 0);
		assertTrue(LockScreenManager.getInstance(app).isShowing());
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

		// While the phone rings, screen-off must start nothing, so screenOff() returns null.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertNull(screenOff());
	}

	@Test
	public void theGestureUnlocksAndTheNextScreenOffShowsTheThemeAgain() {
		ActivityController<ScreenSaverActivity> controller = lock();
		ScreenSaverActivity lock = controller.get();
		SaverComponent handle = part(lock.getScreenSaverLayout(), "handle");
		float startX = handle.get(SaverComponent.X);
		unlockGesture(lock);
		assertTrue(shadowOf(lock).isTaskMovedToBack());
		assertFalse(LockScreenManager.getInstance(app).isShowing());
		// The unlock counter goes from 0 to 1 after the first successful gesture.
		assertEquals(1, unlocks());
		// With a delta of 1, this passes only if the handle moved more than one pixel away from
		// where it started.
		assertNotEquals(startX, handle.get(SaverComponent.X), 1);

		// The same activity instance receives the next screen-off intent, and that must put the
		// handle back exactly at its starting x.
		controller.newIntent(screenOff());
		assertTrue(LockScreenManager.getInstance(app).isShowing());
		assertEquals(startX, handle.get(SaverComponent.X), 0);
		unlockGesture(lock);
		// The counter keeps adding up across unlocks: the second gesture makes it 2.
		assertEquals(2, unlocks());
	}

	@Test
	public void aNumberPasswordComesAfterTheBarClosesAndUnlocksOnlyWhenRight() {
		password("lock_password_number", "1234");
		ScreenSaverActivity lock = lock().get();
		unlockGesture(lock);
		// The bar closes first; the theme stays off, since the pad comes next.
		idle(400);
		assertEquals(1, lock.slidePanel.getState());
		assertFalse(lock.getScreenSaverLayout().isEnabled());
		assertNotEquals(View.VISIBLE, lock.passwordLayout.getVisibility());
		idle(600);
		assertEquals(View.VISIBLE, lock.passwordLayout.getVisibility());
		// Four wrong digits produce the error toast and leave the task in front.
		for (String key : new String[] { "1", "1", "1", "1" })
			click(lock.passwordLayout, key);
		assertEquals("密码错误，请重试！", ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(lock).isTaskMovedToBack());
		// the next digit starts a new try
		for (String key : new String[] { "1", "2", "3", "4" })
			click(lock.passwordLayout, key);
		// The correct four digits move the task to the back and count one unlock.
		assertTrue(shadowOf(lock).isTaskMovedToBack());
		assertEquals(1, unlocks());
	}

	@Test
	public void aWrongPatternIsShownWrongWithoutItsTrailAndTheStoredOneUnlocks() {
		// With the trail turned off, a wrong pattern should mark its points without drawing lines
		// between them.
		settings.putBoolean("lock_pattern_line", false);
		password("lock_password_nine", "1236");
		ScreenSaverActivity lock = lock().get();
		unlockGesture(lock);
		idle(1000);
		LockPatternModuleSaver pad = (LockPatternModuleSaver) lock.passwordLayout.findViewById(ResourceUtil.getId(lock, "pattern_keyboard_keyboard"));
		// Points 1, 2, 3, 5 do not match the stored 1, 2, 3, 6.
		draw(pad, 1, 2, 3, 5);
		assertEquals("密码错误，请重新绘制", lock.patternView.hintText.getText().toString());
		Bitmap drawn = Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888);
		pad.draw(new Canvas(drawn));
		// On a 3 by 3 grid the cell centers sit at a sixth, a half and five sixths of each side.
		// So (w/6, h/6) is the center of point 1, which must be drawn red.
		assertEquals(Color.RED, drawn.getPixel(pad.getWidth() / 6, pad.getHeight() / 6));
		// x = w/3 is the border between the first and second columns, on the straight path from
		// point 1 to point 2. A fully transparent pixel there shows that no trail line was drawn.
		assertEquals(0, drawn.getPixel(pad.getWidth() / 3, pad.getHeight() / 6));
		assertFalse(shadowOf(lock).isTaskMovedToBack());
		draw(pad, 1, 2, 3, 6);
		assertTrue(shadowOf(lock).isTaskMovedToBack());
	}

	@Test
	public void aTapOutsideOrBackClosesThePadAndTheThemeTakesTouchesAgain() {
		password("lock_password_number", "1234");
		ScreenSaverActivity lock = lock().get();
		unlockGesture(lock);
		idle(1000);
		assertFalse(lock.getScreenSaverLayout().isEnabled());
		// (5, 5) is a corner of the window outside the pad. Down and up together make a tap that
		// closes the pad within 400 ms and enables the theme again.
		touch(lock.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, 5, 5);
		touch(lock.getWindow().getDecorView(), MotionEvent.ACTION_UP, 5, 5);
		idle(400);
		assertEquals(View.GONE, lock.passwordLayout.getVisibility());
		assertTrue(lock.getScreenSaverLayout().isEnabled());

		// With the bar closed the pad comes at once; Back reaches the lock through the key overlay.
		unlockGesture(lock);
		idle(400);
		assertEquals(View.VISIBLE, lock.passwordLayout.getVisibility());
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		// The first view added through the window manager is taken as the key overlay. Back sent
		// to it must close the pad the same way the tap did.
		View overlay = windows.getViews().get(0);
		overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(400);
		assertEquals(View.GONE, lock.passwordLayout.getVisibility());
		assertTrue(lock.getScreenSaverLayout().isEnabled());
	}

	@Test
	public void homeWhileLockedAsksForTheDefaultHomeOrBringsTheLockBack() {
		ActivityController<ScreenSaverActivity> controller = lock();
		// Dialogs closed for another reason are no Home press.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		controller.pause().stop();
		assertNull(shadowOf(app).getNextStartedActivity());

		controller.restart().resume();
		// After a real Home press, stopping the lock starts the default-home prompt and shows a
		// toast.
		homePress();
		controller.pause().stop();
		Intent prompt = shadowOf(app).getNextStartedActivity();
		assertEquals(SettingsHomesActivity.class.getName(), prompt.getComponent().getClassName());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("检测到您没有正常退出锁屏"));
		SettingsHomesActivity ask = Robolectric.buildActivity(SettingsHomesActivity.class, prompt).setup().get();
		// After this button finishes the prompt, later Home presses bring the lock back instead of
		// showing the prompt again.
		click(ask.getWindow().getDecorView(), "不再提示");
		assertTrue(ask.isFinishing());
		controller.restart().resume();
		homePress();
		controller.pause().stop();
		assertEquals(ScreenSaverActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		ask = Robolectric.buildActivity(SettingsHomesActivity.class).setup().get();
		// The other button enables the launcher entry component and opens the system's home
		// settings screen.
		click(ask.getWindow().getDecorView(), "设为默认桌面");
		ComponentName entry = new ComponentName(app, LaunchOperateActivity.class);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(entry));
		assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		// Started as home: the lock while locked, else the other launcher.
		HomeAppMonitor.getInstance(app).saveString("lock_status", "lock_lock");
		Robolectric.buildActivity(LaunchOperateActivity.class).setup();
		assertEquals(ScreenSaverActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		HomeAppMonitor.getInstance(app).saveString("lock_status", "lock_unlock");
		// With "lock_unlock" the entry forwards to another HOME app. This one is registered so
		// there is one to find, and its activity name is what gets checked.
		addHome("com.other.launcher");
		Robolectric.buildActivity(LaunchOperateActivity.class).setup();
		assertEquals("com.other.launcher.Home", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startTurnsTheSystemLockOffAndStopTurnsItOn() {
		LockScreenManager manager = LockScreenManager.getInstance(app);
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		ShadowKeyguardManager.ShadowKeyguardLock system = Shadow.extract(keyguard.newKeyguardLock("test"));
		manager.start();
		// start() must disable the keyguard lock and stop() must enable it again. The shadow's
		// enabled flag is what is checked.
		assertFalse(system.isEnabled());
		manager.stop();
		assertTrue(system.isEnabled());
	}

	@Test
	public void whileShownTheLockSetsTheTimeoutAndClosesSystemDialogsUnlessTheStatusBarIsAllowedOrItIsHome() {
		// The system timeout starts at 60000 ms. With close_screen set to 1, showing the lock must
		// change it to 30000. Pausing must restore 60000.
		Settings.System.putInt(app.getContentResolver(), "screen_off_timeout", 60000);
		settings.putInt("close_screen", 1);
		final int[] collapses = new int[1];
		// A proxy stands in for the status bar service. It counts collapsePanels calls and returns
		// null for every method.
		org.robolectric.shadows.ShadowServiceManager.addBinderService("statusbar", IStatusBarService.class, (IStatusBarService) java.lang.reflect.Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { IStatusBarService.class }, (proxy, method, args) -> {
					collapses[0] += "collapsePanels".equals(method.getName()) ? 1 : 0;
					return null;
				}));
		ActivityController<ScreenSaverActivity> controller = lock();
		assertEquals(30000, Settings.System.getInt(app.getContentResolver(), "screen_off_timeout", 0));
		int before = closeDialogBroadcasts();
		idle(1100);
		// In 1100 ms the lock must send at least two reasonless close-dialogs broadcasts and
		// collapse the panels at least twice, so it repeats rather than acting once.
		assertTrue(closeDialogBroadcasts() >= before + 2);
		assertTrue(collapses[0] >= 2);
		controller.pause();
		assertEquals(60000, Settings.System.getInt(app.getContentResolver(), "screen_off_timeout", 0));
		before = closeDialogBroadcasts();
		idle(1100);
		// Once paused, the repeats stop, so the count stays the same.
		assertEquals(before, closeDialogBroadcasts());

		// When the status bar is allowed, a new lock sends no close broadcasts.
		settings.putBoolean("show_status_bar", true);
		lock();
		before = closeDialogBroadcasts();
		idle(1100);
		assertEquals(before, closeDialogBroadcasts());

		// The app made the default home: the next Home press tells the monitor.
		settings.putBoolean("show_status_bar", false);
		// The app's own package is registered as a HOME app. The Home press that follows lets the
		// monitor find it, and after that the lock again leaves dialogs alone.
		addHome(app.getPackageName());
		homePress();
		assertTrue(HomeAppMonitor.getInstance(app).isHomeApp());
		lock();
		before = closeDialogBroadcasts();
		idle(1100);
		assertEquals(before, closeDialogBroadcasts());
	}

	@Test
	public void aNewThemeOrSettingEndsTheLockAndTheTestImageFollowsTheTestMode() {
		ScreenSaverActivity lock = lock().get();
		// Each of these two broadcasts must finish the lock that is showing.
		app.sendBroadcast(new Intent("screen_set_finish"));
		idle(0);
		assertTrue(lock.isFinishing());
		lock = lock().get();
		app.sendBroadcast(new Intent("action_settings_refresh"));
		idle(0);
		assertTrue(lock.isFinishing());

		settings.putBoolean("test_mode", true);
		ActivityController<ScreenSaverActivity> controller = lock();
		ViewGroup main = controller.get().getMainLayout();
		View last = main.getChildAt(main.getChildCount() - 1);
		// In test mode the main layout's last child must be an ImageView created from the
		// "image_test" drawable.
		assertEquals(ResourceUtil.getDrawableId(app, "image_test"), shadowOf(((ImageView) last).getDrawable()).getCreatedFromResId());
		// This writes to the "settings" preferences directly, not through SettingsManager, and
		// then the same activity gets the next screen-off intent. After that the test image must
		// be gone.
		app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("test_mode", false).commit();
		controller.newIntent(screenOff());
		assertFalse(main.getChildAt(main.getChildCount() - 1) instanceof ImageView);
	}

	// The lock's extras: the shortcut bar and its music panel, the reminder strip, voice unlock, the volume keys.

	static void swipeUp(View view, float from, float by) {
		// The swipe runs up the view's vertical center line from y = from to y = from - by. It
		// then waits 400 ms so the bar can settle.
		float x = view.getWidth() / 2F;
		touch(view, MotionEvent.ACTION_DOWN, x, from);
		touch(view, MotionEvent.ACTION_MOVE, x, from - by);
		touch(view, MotionEvent.ACTION_UP, x, from - by);
		idle(400);
	}

	static String texts(View view) {
		// Button labels count too, since buttons are TextViews.
		if (view instanceof android.widget.TextView)
			return ((android.widget.TextView) view).getText() + "|";
		// Collects text depth first, each piece followed by "|". For example, three TextViews
		// reading a, b, c give "a|b|c|". Views that are neither TextViews nor groups add nothing.
		String all = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			all += texts(((ViewGroup) view).getChildAt(i));
		return all;
	}

	private void insert(String authority, String column) {
		android.content.ContentValues values = new android.content.ContentValues();
		// For "sms" the row gets type 1 (inbox) and column = 0. For anything else it gets type 3
		// (missed call) in the call log and column = 1. So insert("sms", "read") adds an unread
		// message, and insert("call_log", "new") adds a new missed call.
		values.put("type", authority.equals("sms") ? 1 : 3);
		values.put(column, authority.equals("sms") ? 0 : 1);
		app.getContentResolver().insert(authority.equals("sms") ? android.net.Uri.parse("content://sms") : android.provider.CallLog.Calls.CONTENT_URI, values);
		idle(0);
	}

	private void addRecognitionService() {
		ComponentName service = new ComponentName("com.speech", "com.speech.Recognizer");
		// Registers a fake service with the recognition intent filter, so the lock can find a
		// speech recognizer on this device.
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
		shadowOf(app.getPackageManager()).addIntentFilterForService(service, new android.content.IntentFilter(android.speech.RecognitionService.SERVICE_INTERFACE));
	}

	private static void hear(String phrase) {
		android.os.Bundle results = new android.os.Bundle();
		results.putStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION, new java.util.ArrayList<String>(java.util.Arrays.asList(phrase)));
		// The results go to the most recently created recognizer, so this must follow the
		// microphone click that creates one.
		shadowOf(org.robolectric.shadows.ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
	}

	@Test
	public void aSwipeUpOnABlankAreaOpensTheBarWithTheMusicPanelOverTheBlurredTheme() {
		lock();
		lock();
		ScreenSaverActivity lock = lock().get();
		// Three showings produce two toasts. The latest one is the hint about swiping up on a
		// blank area.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("空白处向上滑拉出快捷栏哦！", ShadowToast.getTextOfLatestToast());
		View window = lock.getWindow().getDecorView();
		int bottom = window.getHeight() - 10, bar = lock.operationLayout.getHeight();
		// Before any swipe the bar's state is -1 and the bar is invisible.
		assertEquals(-1, lock.slidePanel.getState());
		assertEquals(View.INVISIBLE, lock.operationLayout.getVisibility());

		// Released before half way the bar goes back.
		swipeUp(window, bottom, bar / 3F);
		assertEquals(1, lock.slidePanel.getState());
		assertEquals(View.GONE, lock.blurView.getVisibility());
		assertTrue(lock.getScreenSaverLayout().isEnabled());
		// 0.8 of the height opens the bar fully: state 0, no translation, and the music panel
		// shows its play label.
		swipeUp(window, bottom, bar * 0.8F);
		assertEquals(0, lock.slidePanel.getState());
		assertEquals(0, lock.operationLayout.getTranslationY(), 0);
		assertEquals(View.VISIBLE, lock.operationLayout.getVisibility());
		assertTrue(texts(lock.musicView).contains("播放"));
		assertFalse(lock.getScreenSaverLayout().isEnabled());
		Bitmap blurred = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		lock.blurView.draw(new Canvas(blurred));
		// The blur view is drawn only where the bar is. A point at half the bar's height above the
		// swipe start is covered, and a point 20 px above the bar is fully transparent.
		assertNotEquals(0, Color.alpha(blurred.getPixel(window.getWidth() / 2, bottom - bar / 2)));
		assertEquals(0, Color.alpha(blurred.getPixel(window.getWidth() / 2, bottom - bar - 20)));

		touch(window, MotionEvent.ACTION_DOWN, 20, 20);
		touch(window, MotionEvent.ACTION_UP, 20, 20);
		idle(400);
		assertEquals(1, lock.slidePanel.getState());
		assertTrue(lock.getScreenSaverLayout().isEnabled());
		assertEquals(View.GONE, lock.blurView.getVisibility());
		unlockGesture(lock);
		// Unlocking returns the bar to state -1, the same as before it was first opened.
		assertEquals(-1, lock.slidePanel.getState());
	}

	@Test
	public void theMusicPanelSendsMediaKeysAndShowsWhetherMusicPlays() {
		ScreenSaverActivity lock = lock().get();
		for (String key : new String[] { "上一首", "播放", "下一首" })
			click(lock.musicView, key);
		android.media.AudioManager audio = (android.media.AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		java.util.List<KeyEvent> keys = shadowOf(audio).getDispatchedMediaKeyEvents();
		// Each button sends a key down and a key up, so three buttons give six events. The key
		// codes at indices 0, 2 and 4 are previous, play/pause and next.
		assertEquals(6, keys.size());
		assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, keys.get(0).getKeyCode());
		assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, keys.get(2).getKeyCode());
		assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(4).getKeyCode());
		shadowOf(audio).setIsMusicActive(true);
		// Once music is playing, the label switches within 1000 ms.
		idle(1000);
		assertTrue(texts(lock.musicView).contains("暂停"));
	}

	@Test
	public void withTheWidgetPlayerChosenThePanelShowsItsWidgetInPlaceOfTheButtons() {
		// Widget id 7 is bound, and the same id is stored in the "widget_info" preferences that
		// the panel reads.
		shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).addBoundWidget(7, new android.appwidget.AppWidgetProviderInfo());
		app.getSharedPreferences("widget_info", 0).edit().putInt("widgetId", 7).commit();
		settings.putBoolean("music_widget_player", true);
		ScreenSaverActivity lock = lock().get();
		// The widget's host view sits as the first child of the panel's first child. The play
		// button is absent.
		assertEquals(7, ((android.appwidget.AppWidgetHostView) ((ViewGroup) lock.musicView.getChildAt(0)).getChildAt(0)).getAppWidgetId());
		assertFalse(texts(lock.musicView).contains("播放"));
	}

	@Test
	public void theStripShowsMissedCallsMessagesAndNoticesAndATapOnItUnlocksToTheCallLog() {
		Robolectric.setupContentProvider(com.fentalix.MessagesProvider.class, "call_log");
		Robolectric.setupContentProvider(com.fentalix.MessagesProvider.class, "sms");
		insert("call_log", "new");
		insert("sms", "read");
		password("lock_password_number", "1234");
		ScreenSaverActivity lock = lock().get();
		assertEquals(View.VISIBLE, lock.remindView.getVisibility());
		com.fentalix.screensaver.controler.content.ScreenSaverHelper.getInstance(app).broadcastValue("screen_saver_software_notice", app.getApplicationInfo(), "收到1条消息");
		idle(0);
		// The strip lists one missed call, one unread message and the broadcast notice, in that
		// order.
		assertEquals("未接来电 1 个|未读短信 1 条|主题锁屏：收到1条消息|", texts(lock.remindView));

		lock.remindView.performClick();
		idle(1000);
		for (String key : new String[] { "1", "2", "3", "4" })
			click(lock.passwordLayout, key);
		assertTrue(shadowOf(lock).isTaskMovedToBack());
		// After the password is entered, the lock opens the call log, recognized by the MIME type
		// of the started intent.
		assertEquals(android.provider.CallLog.Calls.CONTENT_TYPE, shadowOf(app).getNextStartedActivity().getType());
	}

	@Test
	public void aTouchDismissesTheStripUntilTheNextChangeWhichItFollowsOnlyWhileShown() {
		Robolectric.setupContentProvider(com.fentalix.MessagesProvider.class, "sms");
		insert("sms", "read");
		ActivityController<ScreenSaverActivity> controller = lock();
		ScreenSaverActivity lock = controller.get();
		// A press alone, without a release, hides the strip.
		touch(lock.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, 20, 200);
		assertEquals(View.GONE, lock.remindView.getVisibility());
		insert("sms", "read");
		// A new message shows the strip again with the updated count of 2.
		assertEquals(View.VISIBLE, lock.remindView.getVisibility());
		assertEquals("未读短信 2 条|", texts(lock.remindView));
		controller.pause().stop();
		insert("sms", "read");
		// While the lock is stopped, the strip is not updated. Resuming reads the count again,
		// which is now 3.
		assertEquals("未读短信 2 条|", texts(lock.remindView));
		controller.restart().resume();
		assertEquals("未读短信 3 条|", texts(lock.remindView));
	}

	@Test
	public void theSpokenPhraseUnlocksAndChangeSwitchesToTheBackupPadAndBack() {
		addRecognitionService();
		// Stored directly rather than through password(), so the voice group written below stays
		// the one in use.
		settings.putString("lock_password_number", "1234");
		// The value 2 here goes with the number password stored just above. The next test shows
		// that with 0 the gesture unlocks at once.
		settings.putInt("lock_voice_second_pawwword", 2);
		password("lock_password_voice", "芝麻开门");
		ScreenSaverActivity lock = lock().get();
		unlockGesture(lock);
		idle(1000);
		assertEquals(View.VISIBLE, lock.voiceLayout.getVisibility());
		// A tap outside closes the voice pad; the gesture brings it back.
		touch(lock.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, 5, 5);
		touch(lock.getWindow().getDecorView(), MotionEvent.ACTION_UP, 5, 5);
		idle(400);
		assertEquals(View.GONE, lock.voiceLayout.getVisibility());
		unlockGesture(lock);
		idle(400);
		assertEquals(View.VISIBLE, lock.voiceLayout.getVisibility());

		View microphone = lock.voiceLayout.findViewById(ResourceUtil.getId(lock, "voice_image_microphone"));
		microphone.performClick();
		// A phrase with the right words in the wrong order is rejected with the error toast.
		hear("开门芝麻");
		assertEquals("密码错误，请重试！", ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(lock).isTaskMovedToBack());

		// The switch button swaps the voice pad for the number pad. The pad's change image swaps
		// them back.
		click(lock.voiceLayout, "切换密码");
		idle(400);
		assertEquals(View.GONE, lock.voiceLayout.getVisibility());
		assertEquals(View.VISIBLE, lock.passwordLayout.getVisibility());
		lock.passwordLayout.findViewById(ResourceUtil.getId(lock, "password_keyboard_image_change_unlock")).performClick();
		idle(400);
		assertEquals(View.GONE, lock.passwordLayout.getVisibility());
		assertEquals(View.VISIBLE, lock.voiceLayout.getVisibility());
		microphone.performClick();
		hear("芝麻开门");
		assertTrue(shadowOf(lock).isTaskMovedToBack());
	}

	@Test
	public void withoutARecognitionServiceTheGestureGivesTheBackupPadOrUnlocks() {
		settings.putString("lock_password_number", "1234");
		settings.putInt("lock_voice_second_pawwword", 2);
		password("lock_password_voice", "芝麻开门");
		ScreenSaverActivity lock = lock().get();
		unlockGesture(lock);
		idle(1000);
		// With no recognition service, the gesture opens the number pad instead of the voice pad.
		assertEquals(View.VISIBLE, lock.passwordLayout.getVisibility());
		assertFalse(shadowOf(lock).isTaskMovedToBack());

		settings.putInt("lock_voice_second_pawwword", 0);
		lock = lock().get();
		unlockGesture(lock);
		assertTrue(shadowOf(lock).isTaskMovedToBack());
	}

	@Test
	public void volumeKeysSwitchSilentToVibrateAndVibrateToSilent() {
		lock();
		android.media.AudioManager audio = (android.media.AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		View overlay = windows.getViews().get(0);
		// Volume keys are read through the overlay. Up changes silent to vibrate and vibrates for
		// 500 ms, and down changes vibrate back to silent.
		overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(android.media.AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(500, shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(android.media.AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
	}
}
