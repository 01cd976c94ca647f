/*
 * Tests what the app does when it starts and when system broadcasts arrive, as seen through
 * lock-status preferences, the repeating alarm, the system keyguard, the activity a screen-off
 * starts, and counters in shared preferences. Each test starts with fresh singletons and a stub
 * content server set as the server host, and the server is stopped afterwards. broadcast flushes
 * pending broadcasts, sends one, runs the main looper and returns the activity it started. deliver
 * calls matching manifest receivers directly for intents that carry package data. Before
 * Support.startApp nothing is armed, as the first test checks.
 */
package com.fentalix.screensaver.view.saver.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.fentalix.Support;
import com.fentalix.controler.tools.download.DownloadCenter;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.ScreenSaverHelper;
import com.fentalix.screensaver.controler.tools.HomeAppMonitor;
import com.fentalix.screensaver.controler.tools.LaunchOperateActivity;
import com.fentalix.screensaver.controler.tools.KeepAliveApplication;
import com.fentalix.screensaver.view.saver.core.LockScreenManager;
import com.fentalix.screensaver.view.saver.core.ScreenAlarmManager;
import com.fentalix.screensaver.view.saver.core.ScreenSaverReceiver;
import com.fentalix.screensaver.view.saver.core.ShowScreenCenter;
import com.fentalix.service.KeepAliveService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowKeyguardManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import stub.ContentServer;

/** The app's start in its own process, and the broadcasts that arm the lock or tell of packages. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SettingsManager settings = SettingsManager.getInstance(app);
	/**
	 * Created anew before each test and stopped after it; the tests read its host and its count of
	 * install reports.
	 */
	private ContentServer server;

	@Before
	public void serve() throws Exception {
		Support.resetSingletons(ShowScreenCenter.class, LockScreenManager.class, HomeAppMonitor.class, ScreenAlarmManager.class, ScreenSaverHelper.class, DownloadCenter.class);
		server = new ContentServer(new File("stubs/server/data"), 0);
		settings.putString("server_host", server.getHost());
	}

	@After
	public void stop() {
		server.stop();
	}

	private Intent screenOff() {
		return broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
	}

	/** The activity that the broadcast started, if any (broadcasts sent before are delivered first). */
	private Intent broadcast(Intent intent) {
		// Delivers broadcasts sent earlier first; clearing the started-activity list after that
		// means the returned activity can only come from this intent.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(app).clearNextStartedActivities();
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		// Null when the broadcast started no activity, which the tests use for "no lock".
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Robolectric registers manifest receivers with their actions only, so a broadcast with data
	 * goes as Android sends it: to a new instance of each receiver whose manifest filter matches.
	 */
	private void deliver(String action, String packageName) throws Exception {
		// The package: URI matches receivers whose filters name a data scheme; each one gets a new
		// instance made with its no-argument constructor.
		Intent intent = new Intent(action, Uri.parse("package:" + packageName));
		for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0))
			((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, intent);
	}

	private void assertLock(Intent started) {
		// started must not be null here; a null one throws NullPointerException instead of failing
		// the assertion.
		assertEquals(ScreenSaverActivity.class.getName(), started.getComponent().getClassName());
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private boolean systemLockOn() {
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		// Reads the shadow state of a new keyguard lock: true while the system keyguard is on,
		// which the tests expect only while the app's lock is disarmed.
		return ((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(keyguard.newKeyguardLock("test"))).isEnabled();
	}

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static String read(File file) throws Exception {
		// A missing file reads as an empty string, so the polling loops can compare before the
		// file exists.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
	}

	@Test
	public void theStartArmsTheLockOnlyInTheAppsOwnProcess() throws Exception {
		// Robolectric created the app in a process named after the package: nothing started.
		assertNull(prefs("save_launch").getString("lock_status", null));
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertNull(screenOff());

		Support.startApp();
		assertEquals("lock_unlock", prefs("save_launch").getString("lock_status", null));
		assertEquals("onstop", prefs("save_launch").getString("screen_life", null));
		assertFalse(systemLockOn());
		// The first alarm repeats every 3000 ms; its broadcast is limited to this package and
		// resolves to ScreenSaverReceiver.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
		assertEquals(3000, alarm.getIntervalMs());
		Intent tick = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(app.getPackageName(), tick.getPackage());
		ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(tick, 0).get(0);
		assertEquals(ScreenSaverReceiver.class.getName(), receiver.activityInfo.name);
		assertEquals(KeepAliveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The install URL and the heartbeat file are written by the started app on another thread,
		// so the loop polls every 50 ms for up to 5 s.
		File alive = new File(app.getFilesDir(), "alive"), install = new File(app.getFilesDir(), "install/url");
		String url = server.getHost() + "/install?package=" + app.getPackageName() + "&version=1.0";
		for (long end = System.currentTimeMillis() + 5000; !read(install).equals(url) && System.currentTimeMillis() < end;)
			Thread.sleep(50);
		assertEquals(url, read(install));
		// One second later the alive file must be longer, so something keeps appending to it while
		// the app runs.
		long beat = alive.length();
		Thread.sleep(1000);
		assertTrue(alive.length() > beat);
	}

	@Test
	public void screenOffBringsTheLockAndStopsTheAlarmButNotInACall() throws Exception {
		Support.startApp();
		// Screen off starts the lock and cancels the alarm; screen on schedules exactly one again.
		assertLock(screenOff());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		broadcast(new Intent(Intent.ACTION_SCREEN_ON));
		assertEquals(1, alarms().getScheduledAlarms().size());
		// With a call off the hook, screen off starts nothing.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertNull(screenOff());
	}

	@Test
	public void theLockSwitchDisarmsAndArmsTheLock() throws Exception {
		Support.startApp();
		// With the switch off, screen off starts nothing and the keyguard is back on; turning it
		// on restores both.
		settings.putBoolean("screen_switcher", false);
		assertNull(screenOff());
		assertTrue(systemLockOn());
		settings.putBoolean("screen_switcher", true);
		assertLock(screenOff());
		assertFalse(systemLockOn());
	}

	@Test
	public void bootAndUnlockArmTheLockWhileTheSwitchIsOn() throws Exception {
		// Boot reaches the manifest receiver (here in a process where the start did nothing).
		assertNull(screenOff());
		// Boot alone writes the same lock status and screen life as the start, schedules one alarm
		// and turns the keyguard off.
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals("lock_unlock", prefs("save_launch").getString("lock_status", null));
		assertEquals("onstop", prefs("save_launch").getString("screen_life", null));
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertFalse(systemLockOn());
		assertLock(screenOff());

		// Unlocked with the screen off: the lock comes at once.
		Support.startApp();
		// With the device not interactive, unlocking starts the lock activity at once.
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		assertLock(broadcast(new Intent(Intent.ACTION_USER_PRESENT)));

		// With the switch off, neither unlock nor boot arms anything, and the keyguard stays on.
		settings.putBoolean("screen_switcher", false);
		assertNull(broadcast(new Intent(Intent.ACTION_USER_PRESENT)));
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(screenOff());
		assertTrue(systemLockOn());
	}

	@Test
	public void anUpdateOfThisAppIsNoted() throws Exception {
		Support.startApp();
		// A replace of another package leaves isupdated false; only this app's own package sets
		// it.
		deliver(Intent.ACTION_PACKAGE_REPLACED, "com.other.app");
		assertFalse(prefs("screensaver").getBoolean("isupdated", false));
		deliver(Intent.ACTION_PACKAGE_REPLACED, app.getPackageName());
		assertTrue(prefs("screensaver").getBoolean("isupdated", false));
	}

	@Test
	public void aNewWallpaperStopsTheAlarmOnlyWhileTheLiveWallpaperRuns() throws Exception {
		Support.startApp();
		// Makes the activity manager list the live wallpaper service as running; the alarm is
		// cancelled only then and comes back once the list is empty.
		ActivityManager.RunningServiceInfo live = new ActivityManager.RunningServiceInfo();
		live.service = new ComponentName(app, "com.fentalix.screensaver.view.saver.LiveWallpaperService");
		ActivityManager activities = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(activities).setServices(Collections.singletonList(live));
		broadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		shadowOf(activities).setServices(Collections.<ActivityManager.RunningServiceInfo> emptyList());
		broadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		assertEquals(1, alarms().getScheduledAlarms().size());
	}

	@Test
	public void removingAnInstalledAdAppIsCounted() throws Exception {
		Support.startApp();
		// The install log maps the package URI string to id 42; removing that package deletes the
		// entry and raises two counters keyed by 42 to 1, while another package changes nothing.
		prefs("lf_myad_installation_log").edit().putString("package:com.ad.game", "42").commit();
		deliver(Intent.ACTION_PACKAGE_REMOVED, "com.other.app");
		assertTrue(prefs("statistics").getAll().isEmpty());
		deliver(Intent.ACTION_PACKAGE_REMOVED, "com.ad.game");
		assertFalse(prefs("lf_myad_installation_log").contains("package:com.ad.game"));
		assertEquals(1, prefs("statistics").getInt("广告统计/42/uninstall", 0));
		assertEquals(1, prefs("statistics").getInt("ggtj/42_ggxiezai", 0));
	}

	@Test
	public void theInstallReportIsSentOnceAfterItIsTurnedOn() throws Exception {
		// No report goes out until openInstallResearch; the loop waits for install_reported, and a
		// second start sends no second report.
		KeepAliveApplication started = (KeepAliveApplication) Support.startApp();
		assertEquals(0, server.installs(app.getPackageName()));
		started.openInstallResearch();
		for (long end = System.currentTimeMillis() + 5000; !prefs("screensaver").getBoolean("install_reported", false) && System.currentTimeMillis() < end;)
			Thread.sleep(50);
		assertEquals(1, server.installs(app.getPackageName()));
		Support.startApp();
		assertEquals(1, server.installs(app.getPackageName()));
	}

	@Test
	public void theAppBecomingTheDefaultHomeStopsTheAlarm() throws Exception {
		Support.startApp();
		assertEquals(1, alarms().getScheduledAlarms().size());
		// Makes LaunchOperateActivity resolve the HOME intent; a home-key close-dialogs broadcast
		// then cancels the alarm.
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = app.getPackageName();
		home.activityInfo.name = LaunchOperateActivity.class.getName();
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		broadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}
}
