/*
 * Drives MainActivity as the launcher and intents start it. Before each test the singletons are
 * cleared, a ContentServer on stubs/server/data is set as server_host, and Support.startApp runs.
 * Tests cover which of the four tabs an extra opens, the slide-out menu and its keys, pausing of
 * tab activities, the update dialog and download notification, the exit dialog and its report, and
 * the sound setting on first start. The helpers press keys and run the looper until animations
 * finish, and read tab highlights, notification text and dialog texts.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalix.PasswordSetTest;
import com.fentalix.Support;
import com.fentalix.controler.tools.AudioTool;
import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.da.wrapper.InstallInfo;
import com.fentalix.da.wrapper.WhiteUserChecker;
import com.fentalix.screensaver.controler.content.BgResourceLoader;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.controler.content.ResourceCache;
import com.fentalix.screensaver.controler.content.ScreenSaverContent;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.tool.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import stub.ContentServer;

/** The main screen as the launcher starts it, against the content-server stand-in: tabs, menu, update, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ContentServer server;

	@Before
	public void start() throws Exception {
		Support.resetSingletons(ScreenSaverContent.class, ResourceCache.class, BgResourceLoader.class, ContentManager.class, ScreenSaverManager.class,
				AudioTool.class, InstallInfo.class, WhiteUserChecker.class, EntryManager.class);
		server = new ContentServer(new File("stubs/server/data"), 0);
		SettingsManager.getInstance(app).putString("server_host", server.getHost());
		Support.startApp();
	}

	@After
	public void stop() {
		server.stop();
	}

	private ActivityController<MainActivity> launch(String... extras) {
		// Extras come in key, value pairs, and an odd count throws on the last key. setup runs the
		// activity through create, start and resume.
		Intent intent = new Intent(app, MainActivity.class);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	private static void key(MainActivity main, int code) {
		// A down then an up event, followed by 400 ms of main-looper time so the menu slide
		// finishes before the caller checks.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/** The current tab, after checking that only its title is highlighted. */
	private int highlighted(MainActivity main) {
		// Checks all four tab titles: the current one must be color_text_15 and each of the others
		// color_text_11.
		int current = main.getTabHost().getCurrentTab();
		for (int i = 0; i < 4; i++) {
			TextView title = (TextView) main.getTabHost().getTabWidget().getChildAt(i).findViewById(ResourceUtil.getViewId(main, "tab_indicator_text"));
			assertEquals(app.getColor(ResourceUtil.getColorId(app, i == current ? "color_text_15" : "color_text_11")), title.getCurrentTextColor());
		}
		return current;
	}

	@Test
	public void fourTabsTheFlaggedOneOpenAndHighlightedItsThemesOpeningTheirDetailTheLocalTabOffline() throws Exception {
		MainActivity main = launch().get();
		// With no extra, the local tab (0) opens and shows the four tab titles and the default
		// theme.
		assertTrue(ThemeScreensTest.texts(main.getWindow().getDecorView()).contains("  本地\n  全部\n  最热\n  最新\n  默认主题\n"));
		assertEquals(0, highlighted(main));
		// com.open.class picks the tab by flag, in tab order 0 to 3. On the hot tab (2) the test
		// waits for the list, clicks the second item of the first row and expects the detail
		// screen for 1003. It then switches to tab 3 to check that the highlight follows.
		String[] flags = { "tab_local_resource", "tab_combain_resource", "tab_hot_resource", "tab_new_resource" };
		for (int i = 0; i < 4; i++) {
			MainActivity flagged = launch("com.open.class", flags[i]).get();
			assertEquals(i, highlighted(flagged));
			if (i == 2) {
				Support.await(() -> ThemeScreensTest.texts(flagged.getWindow().getDecorView()).contains("  最新\n  刷新\n  星空\n  机械时代\n"));
				View row = ((ViewGroup) flagged.getTabHost().getCurrentView().findViewById(ResourceUtil.getViewId(app, "ls_class_list"))).getChildAt(0);
				((ViewGroup) row).getChildAt(1).performClick();
				assertEquals("1003", shadowOf(app).getNextStartedActivity().getStringExtra("id"));
				flagged.getTabHost().setCurrentTab(3);
				assertEquals(3, highlighted(flagged));
			}
		}
		// Without a network, the hot-tab flag opens the local tab instead.
		Support.network(app, -1);
		assertEquals(0, highlighted(launch("com.open.class", "tab_hot_resource").get()));
	}

	@Test
	public void theMenuImageAndMenuKeyOpenTheMenuBackClosesItFirstAndItsEntriesOpenTheirScreens() {
		MainActivity main = launch().get();
		View content = main.findViewById(ResourceUtil.getViewId(main, "main_layout_show"));
		// The menu width is read before the menu opens. The content view slides right by exactly
		// that width while the menu shows, and returns to 0 when it closes.
		int menuWidth = main.findViewById(ResourceUtil.getViewId(main, "main_layout_operation")).getWidth();
		main.findViewById(ResourceUtil.getViewId(main, "tabview_image_menu")).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(menuWidth, content.getTranslationX(), 0);
		// Back closes the open menu first rather than finishing the activity.
		key(main, KeyEvent.KEYCODE_BACK);
		assertEquals(0, content.getTranslationX(), 0);
		assertFalse(main.isFinishing());
		key(main, KeyEvent.KEYCODE_MENU);
		assertEquals(menuWidth, content.getTranslationX(), 0);
		// with the focus in the tab, its window hands the key to the tab's activity: each press toggles
		View tab = main.getTabHost().getCurrentView();
		// Menu presses sent to the tab's view close the menu, then open it again.
		for (float shown : new float[] { 0, menuWidth }) {
			tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
			assertEquals(shown, content.getTranslationX(), 0);
		}
		// Settings, the app name and the search image each start their own screen, matched by
		// class name.
		String[] entries = { "tabview_layout_settings", "tabview_text_app_name", "main_image_search" };
		Class[] screens = { SettingsActivity.class, AboutProject.class, SearchResourceActivity.class };
		for (int i = 0; i < 3; i++) {
			main.findViewById(ResourceUtil.getViewId(main, entries[i])).performClick();
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void theTabLeftIsPausedAndTheLocalTabShowsOnReturnAThemeDownloadedMeanwhile() throws Exception {
		MainActivity main = launch().get();
		View localView = main.getTabHost().getCurrentView();
		// The local tab's activity is reached through the context of the first child of its
		// content view.
		android.app.Activity local = (android.app.Activity) ((ViewGroup) localView.findViewById(android.R.id.content)).getChildAt(0).getContext();
		// Switching to tab 1 pauses the local tab's activity. Meanwhile a theme from -5 is
		// applied; once -2 has two entries, going back to tab 0 resumes it and its view lists the
		// new theme's title.
		main.getTabHost().setCurrentTab(1);
		assertFalse(local.isResumed());
		Support.await(() -> ScreenSaverContent.getInstance(app).getResourcesByTag("-5").size() > 0);
		CommonResource theme = (CommonResource) ScreenSaverContent.getInstance(app).getResourcesByTag("-5").get(0);
		ScreenSaverContent.getInstance(app).setLockScreen(theme, null, null, true, false, app);
		Support.await(() -> ScreenSaverContent.getInstance(app).getResourcesByTag("-2").size() == 2);
		main.getTabHost().setCurrentTab(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(local.isResumed());
		assertTrue(ThemeScreensTest.texts(localView).contains("  " + theme.getResourceTitle() + "\n"));
	}

	private String downloadNotice() {
		Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		return notice == null ? null : ((TextView) notice.contentView.apply(app, null).findViewById(ResourceUtil.getViewId(app, "nofification_text_download"))).getText().toString();
	}

	@Test
	public void aPublishBuildFromWelcomeUpdatesWithItsProgressInANotificationAndNoDialogWhilePaused() throws Exception {
		// INSTALL_TYPE 3 in the app's meta-data, together with com.from.class set to
		// welcome_activity, leads the main screen to show notificationDialog with the update.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putInt("INSTALL_TYPE", 3);
		ActivityController<MainActivity> controller = launch("com.from.class", "welcome_activity");
		MainActivity main = controller.get();
		Support.await(() -> main.notificationDialog != null);
		View dialog = main.notificationDialog.getWindow().getDecorView();
		assertEquals("  版本更新\n  发现新版本 1.1：主题预览更流畅\n  更新\n  取消\n", ThemeScreensTest.texts(dialog));
		// Choosing update dismisses the dialog and posts notification 0 at 0%.
		PasswordSetTest.click(dialog, "更新");
		assertFalse(main.notificationDialog.isShowing());
		assertEquals("0%", downloadNotice());
		// one message at a time: the notice shows each percentage, then the end cancels it
		long end = System.currentTimeMillis() + 30000;
		while (!"100%".equals(downloadNotice()) && System.currentTimeMillis() < end)
			if (shadowOf(Looper.getMainLooper()).isIdle())
				Thread.sleep(10);
			else
				shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals("100%", downloadNotice());
		Support.awaitBroadcast(app, "screen_download_end");
		assertNull(downloadNotice());
		assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

		// While the activity is paused, auto update sends screen_has_update again (two in all) but
		// opens no new dialog.
		controller.pause();
		int dialogs = ShadowDialog.getShownDialogs().size();
		ScreenSaverManager.getInstance(app).setAutoUpdate(true);
		Support.await(() -> shadowOf(app).getBroadcastIntents().stream().filter(i -> "screen_has_update".equals(i.getAction())).count() == 2);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void fromWelcomeBackAsksBeforeExitingAndTheReportReachesTheServerElseBackFinishes() throws Exception {
		MainActivity plain = launch().get();
		// A plain launch finishes on back without asking.
		key(plain, KeyEvent.KEYCODE_BACK);
		assertTrue(plain.isFinishing());
		// The entries are loaded, and their change broadcast awaited, before the launcher path
		// runs.
		EntryManager.getInstance(app).getEntries("30", -1);
		Support.awaitBroadcast(app, EntryManager.ACTION_ENTRIES_CHANGED);
		// from the launcher: its welcome screen opens the main screen and goes
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The welcome class comes from the package's launch intent. It starts MainActivity and
		// finishes, and the server should count one install for this package.
		android.app.Activity welcome = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(android.app.Activity.class), launcher).setup().get();
		assertTrue(welcome.isFinishing());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		Support.await(() -> server.installs(app.getPackageName()) == 1);
		// After the welcome path, back opens the exit dialog instead of finishing. Choosing exit
		// finishes the activity, and the recorded 锁屏/used count reaches the server.
		key(main, KeyEvent.KEYCODE_BACK);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("  开心消消乐\n  确定要退出吗？\n  分享\n  退出\n  取消\n", ThemeScreensTest.texts(dialog));
		assertFalse(main.isFinishing());
		DataCollector.getInstance(app).record("锁屏", "used");
		PasswordSetTest.click(dialog, "退出");
		assertTrue(main.isFinishing());
		Support.await(() -> server.reported("锁屏/used") == 1);
	}

	@Test
	public void eachStartCountsARunAndTheFirstTurnsTheSoundOn() throws Exception {
		// Before any launch the audio mode is 1. The first launch turns sound_switcher on and sets
		// sound_switcher_choose to 2. After a restart the mode reads 2, and a second launch leaves
		// the switch off.
		assertEquals(1, AudioTool.getMode());
		SettingsManager.getInstance(app).putBoolean("sound_switcher", false);
		launch();
		assertTrue(SettingsManager.getInstance(app).getBoolean("sound_switcher"));
		assertEquals(2, SettingsManager.getInstance(app).getInt("sound_switcher_choose"));
		Support.resetSingletons(AudioTool.class);
		Support.startApp();
		assertEquals(2, AudioTool.getMode());
		SettingsManager.getInstance(app).putBoolean("sound_switcher", false);
		launch();
		assertFalse(SettingsManager.getInstance(app).getBoolean("sound_switcher"));
	}
}
