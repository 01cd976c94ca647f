/*
 * Drives the lock screen's shortcut bar under Robolectric against a local content server. Before
 * each test, start() resets the app's singletons, starts a server on the stub data, points the
 * server_host setting at it and starts the app. Most tests then call bar(), which turns the screen
 * off, builds the lock activity from the started intent, waits for the entry lists and swipes the
 * bar open. Helpers find tool views by class, tap icons after the ignore window, compare icon
 * backgrounds by resource id, and open an ad entry through a fresh item view. Main-looper time
 * moves only through idle(), so every wait in the tests is shadow time.
 */
package com.fentalix.screensaver.view.saver.extend;

import static com.fentalix.PasswordSetTest.click;
import static com.fentalix.screensaver.view.saver.extend.LockScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentalix.Support;
import com.fentalix.controler.tools.LightTool;
import com.fentalix.controler.tools.download.DownloadCenter;
import com.fentalix.controler.tools.download.DownloadFactory;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.ads.AdController;
import com.fentalix.controler.tools.entry.match.DefaultEntryMatcher;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.controler.tools.entry.match.EntryMatcherAdSugar;
import com.fentalix.controler.tools.entry.match.EntryMatcherMyAds;
import com.fentalix.controler.tools.entry.match.EntryMatcherNotifyDownload;
import com.fentalix.controler.tools.entry.match.EntryMatcherSearchApk;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.controler.tools.storage.FolderSelector;
import com.fentalix.entrance.toolview.CleanEntryView;
import com.fentalix.entrance.toolview.GprsEntryView;
import com.fentalix.entrance.toolview.JumpEntryView;
import com.fentalix.entrance.toolview.LenovoCleanEntryView;
import com.fentalix.entrance.toolview.LightEntryView;
import com.fentalix.entrance.toolview.WifiEntryView;
import com.fentalix.entrance.view.EntranceDaActivity;
import com.fentalix.entrance.view.EntranceView;
import com.fentalix.entrance.view.freedom.EntranceItemView;
import com.fentalix.entrance.view.freedom.FreedomEntranceView;
import com.fentalix.screensaver.controler.content.ScreenSaverHelper;
import com.fentalix.screensaver.controler.tools.HomeAppMonitor;
import com.fentalix.screensaver.view.content.activity.settings.MusicPlugIn;
import com.fentalix.screensaver.view.saver.core.LockScreenManager;
import com.fentalix.screensaver.view.saver.core.ScreenAlarmManager;
import com.fentalix.screensaver.view.saver.core.ShowScreenCenter;
import com.fentalix.tool.ResourceUtil;
import com.lenovo.safespeed.Controller;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stub.ContentServer;

/** The lock's shortcut bar: its tools, its ad entries a page at a time, and opening an entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the tools' tap gates read System.currentTimeMillis, which follows Robolectric's clock in instrumented code
@Config(instrumentedPackages = "com.fentalix.entrance")
public class ShortcutBarTest {
	/**
	 * The Robolectric application, shared by every helper for system services, broadcasts and
	 * started activities.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The test on the shipped list replaces this server, and stop() ends whichever server is
	 * current at that point.
	 */
	private ContentServer server;
	private ScreenSaverActivity lock;

	@Before
	public void start() throws Exception {
		// The reset runs before the server starts and before the settings are written, so each
		// test begins with none of these singletons carried over from an earlier test.
		Support.resetSingletons(ShowScreenCenter.class, LockScreenManager.class, HomeAppMonitor.class, ScreenAlarmManager.class, ScreenSaverHelper.class,
				DownloadCenter.class, DownloadFactory.class, AdController.class, EntryManager.class);
		server = new ContentServer(new File("stubs/server/data"), 0);
		// The app reaches this server through the server_host setting, so the setting must be
		// written before Support.startApp() runs.
		SettingsManager.getInstance(app).putString("server_host", server.getHost());
		Support.startApp();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Moves the main looper's shadow clock forward by ms and runs the tasks that fall due; idle(0)
	 * runs only the work already due now.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Counts every entries-changed broadcast sent since the test began. bar() waits for 2 of them,
	 * one for the tool list and one for the ad list.
	 */
	private int changedLists() {
		int count = 0;
		for (Intent sent : shadowOf(app).getBroadcastIntents())
			count += EntryManager.ACTION_ENTRIES_CHANGED.equals(sent.getAction()) ? 1 : 0;
		return count;
	}

	/** The screen goes off, the lock comes with the server's tools (10) and ads (20), and its bar is swiped up. */
	private void bar() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Lets the screen-off receiver run, so the lock activity's start intent is recorded before
		// it is read on the next step.
		idle(0);
		// The lock is built from the very intent the app started, so the activity sees the same
		// extras the app gave it.
		lock = Robolectric.buildActivity(ScreenSaverActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// Both lists (tools "10" and ads "20") must have arrived before the bar is opened, or the
		// tool rows and ad row would still be empty.
		Support.await(() -> changedLists() == 2);
		idle(100);
		View window = lock.getWindow().getDecorView();
		// Swipes from 10 px above the window's bottom edge up to 80% of the operation layout's
		// height.
		LockScreenTest.swipeUp(window, window.getHeight() - 10, lock.operationLayout.getHeight() * 0.8F);
		assertEquals(0, lock.slidePanel.getState());
		// Clears the starts made while opening the lock, so getNextStartedActivity later returns
		// only what a tap started.
		shadowOf(app).clearNextStartedActivities();
	}

	/**
	 * Depth-first search that returns the first view, the root included, that is an instance of
	 * type, or null when there is none. A matching child is searched twice, once to test it and
	 * once to return it, and both searches give the same view.
	 */
	private <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
			if (find(((ViewGroup) root).getChildAt(i), type) != null)
				return find(((ViewGroup) root).getChildAt(i), type);
		return null;
	}

	/**
	 * Searches only under lock.operationLayout, so bar() must have run first.
	 */
	private <T extends ViewGroup> T tool(Class<T> type) {
		return find(lock.operationLayout, type);
	}

	/** A tap on the tool's icon, after the 1500 ms in which taps are ignored. */
	private static void tap(View icon) {
		// Because of this wait, two taps made through tap() are never inside each other's ignore
		// window. The clean test's first bare performClick shows that a tap made without the wait
		// is dropped.
		idle(1500);
		icon.performClick();
	}

	private static View icon(ViewGroup tool) {
		// In these tool rows the first child is the tappable icon.
		return tool.getChildAt(0);
	}

	private boolean shows(View view, String drawable) {
		// Compares the resource id that the background drawable was created from with the named
		// drawable's id.
		return shadowOf(view.getBackground()).getCreatedFromResId() == ResourceUtil.getDrawableId(app, drawable);
	}

	@Test
	public void cleanToastsWhatItFreedAndTheVendorCleanCountsTheKilledAppsThenIsAtBestFor10s() throws Exception {
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo("com.example.game", 1001, new String[] { "com.example.game" });
		// The app's own process and the game are both set to cached importance. Controller kills
		// only packages less important than visible and skips names containing com.fentalix, so
		// exactly one app is killed.
		game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		// the app's own process as the start lists it
		ActivityManager.RunningAppProcessInfo self = manager.getRunningAppProcesses().get(0);
		self.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(manager).setProcesses(Arrays.asList(self, game));
		bar();
		View clean = tool(CleanEntryView.class).findViewById(ResourceUtil.getId(app, "clean_image"));
		// This click comes without the 1500 ms wait and lands inside the ignore window, so the
		// icon stays at image_clean.
		clean.performClick();
		assertTrue(shows(clean, "image_clean"));
		tap(clean);
		assertTrue(shows(clean, "image_clean_ing"));
		// Lets the clean finish. Either toast is accepted, because how much memory is freed
		// depends on the shadow's memory figures.
		idle(1500);
		assertTrue(ShadowToast.getTextOfLatestToast().matches("清理了\\d+M内存|手机已清理至最佳状态"));

		LenovoCleanEntryView lenovo = tool(LenovoCleanEntryView.class);
		View vendor = lenovo.findViewById(ResourceUtil.getId(app, "clean_image"));
		tap(vendor);
		// Waits for the first element of the controller's result, the count of apps killed, to
		// become 1.
		Support.await(() -> ((Controller) ReflectionHelpers.getField(lenovo, "controller")).getKillingProcessResult()[0] == 1);
		assertEquals("com.example.game", shadowOf(manager).getBackgroundPackage());
		idle(1500);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("清理应用1个 内存"));
		// This second vendor tap comes 3000 ms after the first (1500 ms of idle plus the 1500 ms
		// tap wait), which is inside the 10 s the test name gives, so the fixed best-state toast
		// is expected.
		tap(vendor);
		idle(1500);
		assertEquals("手机已清理至最佳状态", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wifiTapTogglesWifiAndTheIconFollowsItsStateAndSignal() throws Exception {
		bar();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		View icon = icon(tool(WifiEntryView.class));
		// Wi-Fi starts enabled but with no connection, which shows image_wifi_5. A tap turns it
		// off and shows image_wifi_6.
		assertTrue(shows(icon, "image_wifi_5"));
		tap(icon);
		assertFalse(wifi.isWifiEnabled());
		assertTrue(shows(icon, "image_wifi_6"));
		tap(icon);
		assertTrue(wifi.isWifiEnabled());
		// The icon catches up with the re-enabled Wi-Fi state only when this state-change
		// broadcast is handled.
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		idle(0);
		assertTrue(shows(icon, "image_wifi_5"));
		WifiInfo info = ShadowWifiInfo.newInstance();
		// Network id 1 with RSSI -50 gives a connected network. calculateSignalLevel(-50, 4) is 3,
		// because -50 is at or above the strongest RSSI bound, so the expected icon is
		// image_wifi_4.
		shadowOf(info).setNetworkId(1);
		shadowOf(info).setRssi(-50);
		shadowOf(wifi).setConnectionInfo(info);
		app.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
		idle(0);
		assertTrue(shows(icon, "image_wifi_" + (WifiManager.calculateSignalLevel(-50, 4) + 1)));
	}

	@Test
	public void mobileDataTapTogglesDataAndItsIcon() throws Exception {
		bar();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		View icon = icon(tool(GprsEntryView.class));
		// Mobile data starts off. Each tap flips both the data setting and the icon.
		assertTrue(shows(icon, "image_gprs_close"));
		tap(icon);
		assertTrue(phone.isDataEnabled());
		assertTrue(shows(icon, "image_gprs_open"));
		tap(icon);
		assertFalse(phone.isDataEnabled());
		assertTrue(shows(icon, "image_gprs_close"));
	}

	@Test
	public void flashlightTapTurnsTheTorchOnAndAgainOff() throws Exception {
		bar();
		View icon = icon(tool(LightEntryView.class));
		tap(icon);
		// Reads the camera that LightTool keeps in a static field. Turning the torch off has to
		// release that camera.
		Camera camera = ReflectionHelpers.getStaticField(LightTool.class, "camera");
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shows(icon, "image_light_open"));
		tap(icon);
		assertTrue(shadowOf(camera).isReleased());
		assertTrue(shows(icon, "image_light_close"));
	}

	@Test
	public void aToolRowRecycledForAnotherPlaceShowsThatPlacesTool() throws Exception {
		bar();
		EntranceView tools = find(lock.operationLayout, EntranceView.class);
		// Passes the first row as the recycled view for position 2. The result must show the Wi-Fi
		// tool, not the row it was recycled from.
		View recycled = tools.getChildAt(0);
		assertNotNull(find(tools.getAdapter().getView(2, recycled, tools), WifiEntryView.class));
	}

	@Test
	public void theServersJumpEntryOpensTheActivityItNames() throws Exception {
		bar();
		tap(icon(tool(JumpEntryView.class)));
		// The server's jump entry names the music plug-in page, and a tap must start that
		// activity.
		assertEquals(MusicPlugIn.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** Waits, a 5 s turn at a time, for the ad row to show these entries, each with its icon. */
	private void page(final FreedomEntranceView ads, final String texts) throws Exception {
		// Each check advances 5000 ms, one page turn, before comparing the row's joined texts, so
		// the wait moves through the pages until the expected one shows.
		Support.await(() -> {
			idle(5000);
			return texts(ads).equals(texts);
		});
		// An icon is required on each item, because a page is shown only once its icons are there.
		for (int i = 0; i < ads.getChildCount(); i++)
			assertNotNull(find(ads.getChildAt(i), ImageView.class).getDrawable());
	}

	@Test
	public void adEntriesComeAPageEvery5sWhenItsIconsAreThereAndWrapAround() throws Exception {
		bar();
		FreedomEntranceView ads = tool(FreedomEntranceView.class);
		// Three entries per page. The seven ad entries give a second page of entries 3 to 5 and a
		// third page that wraps to entries 6, 0 and 1.
		page(ads, "开心消消乐|消消乐|应用市场|");
		// With no network, two page turns leave the first page in place.
		Support.network(app, -1);
		idle(5000);
		idle(5000);
		assertEquals("开心消消乐|消消乐|应用市场|", texts(ads));
		Support.network(app, ConnectivityManager.TYPE_WIFI);
		page(ads, "游戏下载|网址导航|敬请期待|");
		page(ads, "音乐插件|开心消消乐|消消乐|");
	}

	/** A tap on the entry's item, as the ad row makes it. */
	private Intent open(Entry entry) {
		// Builds the item the way the ad row does and clicks its view. idle(0) runs the posted
		// work, and the next started activity, or null, is returned.
		new EntranceItemView(lock, entry).detachView().performClick();
		idle(0);
		return shadowOf(app).getNextStartedActivity();
	}

	private static boolean installs(Intent intent, String packageName) {
		// True only when the intent has the APK MIME type and the file at its data path parses as
		// an archive of the given package. A null intent gives false.
		return intent != null && "application/vnd.android.package-archive".equals(intent.getType())
				&& packageName.equals(RuntimeEnvironment.getApplication().getPackageManager().getPackageArchiveInfo(intent.getData().getPath(), 0).packageName);
	}

	@Test
	public void myAdsAndAdSugarOpenTheDetailPageTheDownloadedApksInstallerOrTheInstalledApp() throws Exception {
		bar();
		// Count -1 returns the whole ad group "20". The tests below use the entries by position: 0
		// and 1 are myads and adsugar, 2 searchapk, 3 notifydownload, 4 a default link, and 5 an
		// entry that starts nothing.
		List<Entry> entries = EntryManager.getInstance(app).getEntries("20", -1);
		assertEquals(EntranceDaActivity.class.getName(), open(entries.get(0)).getComponent().getClassName());
		// Opening the myads entry also sets the ad controller's current ad to id 101.
		assertEquals("101", AdController.getInstance(app).getAdId());
		assertEquals(EntranceDaActivity.class.getName(), open(entries.get(1)).getComponent().getClassName());

		final AdController ad = AdController.getInstance(app);
		ad.loadAd();
		Support.await(() -> ad.getAdInfo() != null);
		ad.downloadApk();
		// Once the download state reaches -3, the same adsugar entry opens the installer for the
		// downloaded game archive instead of the detail page.
		Support.await(() -> ad.getDownloadState() == -3);
		shadowOf(app).clearNextStartedActivities();
		assertTrue(installs(open(entries.get(1)), "com.example.game"));

		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game";
		// With the game installed and given a launcher activity, the entry opens that activity
		// directly.
		shadowOf(app.getPackageManager()).installPackage(game);
		ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		assertEquals(main, open(entries.get(1)).getComponent());
	}

	@Test
	public void searchApkNotifyDownloadDefaultAndInactiveEntriesOpen() throws Exception {
		bar();
		List<Entry> entries = EntryManager.getInstance(app).getEntries("20", -1);
		// Without a network, the dialog's download button only shows a toast. With Wi-Fi, the same
		// button downloads the market archive and starts its installer.
		Support.network(app, -1);
		open(entries.get(2));
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(texts(dialog).contains("未安装应用市场，是否去下载？"));
		click(dialog, "下载");
		assertEquals("请检查网络~", ShadowToast.getTextOfLatestToast());
		Support.network(app, ConnectivityManager.TYPE_WIFI);
		open(entries.get(2));
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下载");
		Support.await(() -> installs(shadowOf(app).peekNextStartedActivity(), "com.example.market"));

		shadowOf(app).clearNextStartedActivities();
		open(entries.get(3));
		Support.await(() -> installs(shadowOf(app).peekNextStartedActivity(), "com.example.game"));
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The download notice's id is the hash code of the full download URL.
		assertNotNull(shadowOf(notices).getNotification((server.getHost() + "/files/game.apk").hashCode()));
		// Each of the two statistics actions for ad 101 must be counted exactly once.
		for (String action : new String[] { "downstart", "ggxzcg" })
			assertEquals(1, app.getSharedPreferences("statistics", 0).getInt("广告统计/101/" + action, 0));

		shadowOf(app).clearNextStartedActivities();
		Intent page = open(entries.get(4));
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://m.example.com/", page.getDataString());
		// The last entry starts no activity at all.
		assertNull(open(entries.get(5)));
	}

	@Test
	public void theDialogsPopAdEntriesAreGroup30UnderBothNames() throws Exception {
		// This test runs without bar(), so it waits until the pop group "30" holds its 2 entries.
		Support.await(() -> EntryManager.getInstance(app).getEntries("30", -1).size() == 2);
		List<Entry> pop = EntryManager.getInstance(app).getEntries("30", -1);
		// The first pop entry builds an empty item. The second, built with the pop layout, is a
		// horizontal row with one text, and its icon arrives asynchronously.
		assertTrue(new EntranceItemView(app, pop.get(0), "mobi_h_entrance_item_gg_pop").empty);
		LinearLayout item = (LinearLayout) new EntranceItemView(app, pop.get(1), "mobi_h_entrance_item_gg_pop").detachView();
		assertEquals(LinearLayout.HORIZONTAL, item.getOrientation());
		assertEquals("开心消消乐|", texts(item));
		final ImageView icon = find(item, ImageView.class);
		Support.await(() -> icon.getDrawable() != null);
	}

	// The rules the jobs rest on.

	@Test
	public void theShippedListServesUntilTheServersWhichIsKeptADayAndCountCutsIt() throws Exception {
		// The server is stopped before EntryManager is first used, so the list shipped with the
		// app is served: 5 tools, with wifi at index 2.
		server.stop();
		EntryManager manager = EntryManager.getInstance(app);
		List<Entry> shipped = manager.getEntries("10", -1);
		assertEquals(5, shipped.size());
		assertEquals("wifi", shipped.get(2).getText());
		// A count of 2 cuts the list to its first 2 entries.
		assertEquals(2, manager.getEntries("10", 2).size());

		server = new ContentServer(new File("stubs/server/data"), 0);
		SettingsManager.getInstance(app).putString("server_host", server.getHost());
		// A new manager against a new server must switch to the server's list of 6.
		Support.resetSingletons(EntryManager.class);
		Support.await(() -> EntryManager.getInstance(app).getEntries("10", -1).size() == 6);
		final File cached = new File(new FolderSelector(EntryManager.ENTRY_FOLDER).getDataFolder(app), "lists/10");
		// 25 hours is more than a day, so the cached list is stale. The next getEntries call must
		// fetch the list again and rewrite the file, which raises its modification time.
		final long old = System.currentTimeMillis() - 25 * 3600 * 1000L;
		cached.setLastModified(old);
		EntryManager.getInstance(app).getEntries("10", -1);
		Support.await(() -> cached.lastModified() > old);
		// The whole test must send exactly one entries-changed broadcast.
		assertEquals(1, changedLists());
	}

	@Test
	public void theMatchExtraNamesTheMatcher() throws Exception {
		// The "match" extra chooses the matcher class. An unknown name, or no extras at all, falls
		// back to DefaultEntryMatcher.
		String[] names = { "myads", "adsugar", "searchapk", "notifydownload", "unknown" };
		Class<?>[] matchers = { EntryMatcherMyAds.class, EntryMatcherAdSugar.class, EntryMatcherSearchApk.class, EntryMatcherNotifyDownload.class,
				DefaultEntryMatcher.class };
		for (int i = 0; i < names.length; i++)
			assertEquals(matchers[i], new Entry(new JSONObject().put("extras", new JSONObject().put("match", names[i]))).getMatcher(app).getClass());
		assertEquals(DefaultEntryMatcher.class, new Entry(new JSONObject()).getMatcher(app).getClass());
	}
}
