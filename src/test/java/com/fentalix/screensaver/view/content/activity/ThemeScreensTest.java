/*
 * Exercises the theme screens under Robolectric against a local ContentServer that serves the
 * files under stubs/server/data. Before each test, start clears the app's content singletons,
 * starts a new server and writes its host to the "server_host" setting, so screens built later
 * send their requests to it; stop shuts it down after the test. To force a network failure, a test
 * stops the server, then starts a new one and rewrites "server_host" before retrying. The open and
 * texts helpers are shared: open waits until a class screen stops paging, and texts dumps the
 * visible text so assertions can match substrings of it.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;

import com.fentalix.PasswordSetTest;
import com.fentalix.RunApp;
import com.fentalix.Support;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.da.wrapper.WhiteUserChecker;
import com.fentalix.screensaver.controler.content.BgResourceLoader;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.controler.content.ResourceCache;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.controler.content.ScreenSaverContent;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.view.content.adapter.ResourceGridAdapter;
import com.fentalix.screensaver.view.saver.extend.ScreenPreviewActivity;
import com.fentalix.tool.view.LFWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import stub.ContentServer;

/** The theme screens against the content-server stand-in: lists, search and classes, detail, about, notice. */
@RunWith(RobolectricTestRunner.class)
public class ThemeScreensTest {
	/**
	 * The Robolectric application, used for settings, system services, shadows and the intents
	 * recorded as started.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private ContentServer server;

	@Before
	public void start() throws Exception {
		// Clears these singletons so that content, caches and entries loaded by an earlier test do
		// not carry over into this one.
		Support.resetSingletons(ScreenSaverContent.class, ResourceCache.class, BgResourceLoader.class, ContentManager.class, ScreenSaverManager.class,
				WhiteUserChecker.class, EntryManager.class);
		server = new ContentServer(new File("stubs/server/data"), 0);
		// This must run before any screen is built, because screens built afterwards are expected
		// to reach this server's host.
		SettingsManager.getInstance(app).putString("server_host", server.getHost());
	}

	@After
	public void stop() {
		server.stop();
	}

	static String texts(View root) {
		// The PrintWriter is created with autoflush, so everything RunApp.texts writes is in the
		// StringWriter when toString runs; the line breaks and two-space indents in the dump are
		// part of what the assertions match.
		StringWriter out = new StringWriter();
		RunApp.texts(root, new PrintWriter(out, true));
		return out.toString();
	}

	/** A class's screen once its paging has ended, or its first page failed. */
	private static LSClassActivity open(Class<? extends LSClassActivity> type, String code) throws Exception {
		// setup() runs the activity through create, start and resume; the code travels as the
		// "comResourceType" extra, and the wait ends on noMore, which is set both after the last
		// page and after a failed first page.
		LSClassActivity activity = Robolectric.buildActivity(type, new Intent().putExtra("comResourceType", code)).setup().get();
		Support.await(() -> activity.noMore);
		return activity;
	}

	@Test
	public void aTabPagesItsListUntilAnEmptyPageAndAFailedFirstPageOffersRetry() throws Exception {
		// Three themes fill one grid row of three, so the adapter count is 1, and page reads 2
		// once the empty page has ended paging.
		LSClassActivity tab = open(LSNetStateActivity.class, "-5");
		assertEquals(2, tab.page);
		assertEquals(1, tab.adapter.getCount());
		assertTrue(texts(tab.getWindow().getDecorView()).contains("星空\n  樱花\n  机械时代\n"));

		// With the server gone, the first page of class "-4" fails and the retry view becomes
		// visible.
		server.stop();
		LSClassActivity failed = open(LSClassActivity.class, "-4");
		assertEquals(View.VISIBLE, failed.webSocketView.getVisibility());
		// The retry must reach a live host, so a new server is started and its host is written to
		// the setting before the click.
		server = new ContentServer(new File("stubs/server/data"), 0);
		SettingsManager.getInstance(app).putString("server_host", server.getHost());
		failed.webSocketView.performClick();
		Support.await(() -> failed.isLoaded && failed.noMore);
		assertEquals(View.GONE, failed.webSocketView.getVisibility());
		assertTrue(texts(failed.getWindow().getDecorView()).contains("樱花\n  机械时代\n"));
	}

	@Test
	public void pagesArrivingWhileTheListScrollsShowWhenItStops() throws Exception {
		LSClassActivity tab = open(LSNetStateActivity.class, "-3");
		// These lines simulate a page arriving during a fling: the loading flags are set as a real
		// load would set them, and onLoadFinished runs while the list is scrolling.
		tab.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		tab.loading = true;
		tab.adapter.setLoading(true);
		tab.onLoadFinished();
		shadowOf(Looper.getMainLooper()).idle();
		// While the list is flinging the new rows are held back, so the count is 2: one row plus
		// the loading row, with one page waiting in pendingCount.
		assertEquals(2, tab.adapter.getCount());
		assertEquals(1, tab.pendingCount);
		// Once scrolling goes idle, the held page is applied and the loading row is dropped, which
		// leaves 1 row and pendingCount at 0.
		tab.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, tab.adapter.getCount());
		assertEquals(0, tab.pendingCount);
	}

	@Test
	public void gridRowsHoldThreeThemesAndATapOpensItsDetail() {
		// The adapter accepts a raw list. Seven themes in rows of three give rows of 3, 3 and 1,
		// and setLoading adds one row, for a count of 4; row 2 holds only theme "6".
		ArrayList themes = new ArrayList();
		for (int i = 0; i < 7; i++)
			themes.add(new CommonResource(String.valueOf(i)));
		ResourceGridAdapter adapter = new ResourceGridAdapter(Robolectric.setupActivity(android.app.Activity.class), themes);
		adapter.setLoading(true);
		assertEquals(4, adapter.getCount());
		ViewGroup last = (ViewGroup) adapter.getView(2, null, null);
		assertEquals(1, last.getChildCount());
		last.getChildAt(0).performClick();
		// Robolectric records the started intent instead of launching it, so the test checks the
		// detail activity's class name and the "id" extra.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(SPDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("6", started.getStringExtra("id"));
	}

	@Test
	public void searchListsMatchesAndATagOpensItsClassWhosePopupSwitchesClass() throws Exception {
		SearchResourceActivity search = Robolectric.buildActivity(SearchResourceActivity.class).setup().get();
		View root = search.getWindow().getDecorView();
		// The search screen shows its tag list before any search. The await polls until the tags
		// have arrived from the server.
		Support.await(() -> texts(root).contains("搜索\n  清新\n  简约\n  可爱\n  机械\n  极难解锁\n"));
		((EditText) search.findViewById(com.fentalix.tool.ResourceUtil.getViewId(search, "search_edit_keyword"))).setText("樱花");
		PasswordSetTest.click(root, "搜索");
		// Searching for "樱花" returns one match, and the dump shows it after the tag list.
		Support.await(() -> !search.isSearching);
		assertEquals(1, search.adapter.getCount());
		assertTrue(texts(root).contains("极难解锁\n  樱花\n"));

		PasswordSetTest.click(root, "机械");
		Intent tag = shadowOf(app).getNextStartedActivity();
		// A tap on a tag only records an intent, so the test builds the class screen itself from
		// that intent's "comResourceType" extra.
		LSClassActivity mechanical = open(LSClassActivity.class, tag.getStringExtra("comResourceType"));
		View classRoot = mechanical.getWindow().getDecorView();
		assertTrue(texts(classRoot).startsWith("  机械\n  刷新\n  机械时代\n"));
		// The type header opens a popup; picking "清新" in it closes the popup and reloads the
		// screen with that class, whose themes then replace the earlier ones.
		mechanical.findViewById(com.fentalix.tool.ResourceUtil.getViewId(mechanical, "ls_class_layout_type")).performClick();
		assertTrue(mechanical.popup.isShowing());
		PasswordSetTest.click(mechanical.popup.getContentView(), "清新");
		assertFalse(mechanical.popup.isShowing());
		Support.await(() -> mechanical.noMore);
		assertTrue(texts(classRoot).startsWith("  清新\n  刷新\n  星空\n  樱花\n"));
	}

	@Test
	public void aFailedSearchEndsWithAMessageAndTheNextSearches() throws Exception {
		// The server is stopped before the screen is built, so the first search fails and ends
		// with the network toast.
		server.stop();
		SearchResourceActivity search = Robolectric.buildActivity(SearchResourceActivity.class).setup().get();
		View root = search.getWindow().getDecorView();
		((EditText) search.findViewById(com.fentalix.tool.ResourceUtil.getViewId(search, "search_edit_keyword"))).setText("樱花");
		PasswordSetTest.click(root, "搜索");
		Support.await(() -> !search.isSearching);
		assertEquals("网络不给力，请稍后重试", ShadowToast.getTextOfLatestToast());
		server = new ContentServer(new File("stubs/server/data"), 0);
		SettingsManager.getInstance(app).putString("server_host", server.getHost());
		PasswordSetTest.click(root, "搜索");
		// isSearching is already true when the click returns, before any result has arrived; the
		// await then waits for the single match.
		assertTrue(search.isSearching);
		Support.await(() -> !search.isSearching);
		assertEquals(1, search.adapter.getCount());
	}

	@Test
	public void aThemesWallpaperIsItsOwnBackgroundNotTheLockThemes() throws Exception {
		// A copy of wallpapers/1002.jpg is placed as the lock theme's bg/1.jpg. If the detail
		// screen used that file, the sampled pixel would match 1002 instead of
		// themes/1003/bg/1.jpg.
		File lockBg = new File(ResourcePaths.getSavePath(app), "bg/1.jpg");
		lockBg.getParentFile().mkdirs();
		java.nio.file.Files.copy(new File("stubs/server/data/wallpapers/1002.jpg").toPath(), lockBg.toPath());
		open(LSClassActivity.class, "-5");
		SPDetailActivity detail = Robolectric.buildActivity(SPDetailActivity.class, new Intent().putExtra("id", "1003")).setup().get();
		PasswordSetTest.click(detail.getWindow().getDecorView(), "更多");
		shadowOf(Looper.getMainLooper()).idle();
		// "更多" opens an alert dialog, and its item 0 sets the theme's wallpaper. The await waits
		// for the system wallpaper to appear, and pixel (5,5) is compared with the theme's own
		// background.
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		android.app.WallpaperManager wallpapers = android.app.WallpaperManager.getInstance(app);
		Support.await(() -> shadowOf(wallpapers).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM) != null);
		assertEquals(android.graphics.BitmapFactory.decodeFile("stubs/server/data/themes/1003/bg/1.jpg").getPixel(5, 5),
				shadowOf(wallpapers).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));
	}

	@Test
	public void theDetailSetsTheThemeNoticesItPreviewsItAndCountsALike() throws Exception {
		open(LSClassActivity.class, "-5");
		// The lock switch is turned off first, so the assertion below shows that setting a theme
		// turns it back on.
		SettingsManager.getInstance(app).putBoolean("screen_switcher", false);
		SPDetailActivity detail = Robolectric.buildActivity(SPDetailActivity.class, new Intent().putExtra("id", "1002")).setup().get();
		View root = detail.getWindow().getDecorView();
		PasswordSetTest.click(root, "设为锁屏");
		// loadingShowing is true as soon as the click returns and clears once the theme is
		// written: layout.xml under the save path, a toast, and notification 1 carrying the same
		// title.
		assertTrue(detail.loadingShowing);
		Support.await(() -> !detail.loadingShowing);
		assertTrue(new File(ResourcePaths.getSavePath(app), "layout.xml").isFile());
		assertEquals("锁屏主题设置成功", ShadowToast.getTextOfLatestToast());
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("锁屏主题设置成功", shadowOf(notices).getNotification(1).extras.getString("android.title"));
		assertTrue(SettingsManager.getInstance(app).getBoolean("screen_switcher"));

		// Preview starts ScreenPreviewActivity once the main looper has run. The like click
		// reaches the server, which then counts one like for "1002".
		PasswordSetTest.click(root, "预览");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ScreenPreviewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		PasswordSetTest.click(root, "赞");
		Support.await(() -> server.likes("1002") == 1);
	}

	@Test
	public void aWhiteUserSettingAnAdThemeOpensTheEntryNamedAfterItsIntroductionsFirstUnderscore() throws Exception {
		// The entries for "20" are loaded and the test waits for the change broadcast, so they are
		// present before the ad theme is set.
		EntryManager.getInstance(app).getEntries("20", -1);
		Support.awaitBroadcast(app, EntryManager.ACTION_ENTRIES_CHANGED);
		open(LSClassActivity.class, "-5");
		WhiteUserChecker.getInstance(app).markWhiteUser();
		SPDetailActivity detail = Robolectric.buildActivity(SPDetailActivity.class, new Intent().putExtra("id", "1002")).setup().get();
		detail.getCurrentResource().setIsAD(true);
		// The detail's current resource is changed in place to an ad with an introduction holding
		// underscores. The test expects the entry named after the part past the first underscore
		// to be opened instead of a toast.
		detail.getCurrentResource().setIntroduction("推广_20_5");
		PasswordSetTest.click(detail.getWindow().getDecorView(), "设为锁屏");
		Support.await(() -> !detail.loadingShowing);
		assertEquals("http://m.example.com/", shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals(null, ShadowToast.getLatestToast());
	}

	@Test
	public void theNoticeOpensDetailBroadCastWhoseButtonClosesIt() {
		// showMessage posts notification 1. Its contentIntent's saved intent is what a tap would
		// send, and it is used to build DetailBroadCast.
		ScreenSaverManager.getInstance(app).showMessage(app, "锁屏主题设置成功", 0);
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent tap = shadowOf(shadowOf(notices).getNotification(1).contentIntent).getSavedIntent();
		DetailBroadCast notice = Robolectric.buildActivity(DetailBroadCast.class, tap).setup().get();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("  提示\n  锁屏主题设置成功\n  确定\n", texts(dialog));
		// A "screen_has_update" broadcast while the notice is open shows a second, update dialog
		// with the "id" extra as its message; "取消" dismisses only that dialog.
		app.sendBroadcast(new Intent("screen_has_update").putExtra("id", "发现新版本"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("  版本更新\n  发现新版本\n  更新\n  取消\n", texts(notice.notificationDialog.getWindow().getDecorView()));
		PasswordSetTest.click(notice.notificationDialog.getWindow().getDecorView(), "取消");
		assertFalse(notice.notificationDialog.isShowing());
		// "确定" on the first dialog finishes the whole activity.
		PasswordSetTest.click(dialog, "确定");
		assertTrue(notice.isFinishing());
	}

	@Test
	public void aboutOpensTheUpdatePageAndSharesTheApp() throws Exception {
		AboutProject about = Robolectric.buildActivity(AboutProject.class).setup().get();
		View root = about.getWindow().getDecorView();
		assertTrue(texts(root).contains("主题锁屏\n  版本 1.0\n"));
		PasswordSetTest.click(root, "检查更新");
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(LFWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("检查更新", page.getStringExtra("title"));
		// The update page's URL is the server host plus "/update.html?product=dasi". It is then
		// fetched directly with java.net.URL to check that the server serves the update text.
		assertEquals(server.getHost() + "/update.html?product=dasi", page.getStringExtra("showUri"));
		try (java.io.InputStream in = new java.net.URL(page.getStringExtra("showUri")).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h3>发现新版本 1.1：主题预览更流畅</h3>"));
		}
		// "推荐" opens a share dialog whose text begins with the app name.
		PasswordSetTest.click(root, "推荐");
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("  主题锁屏\n"));
	}
}
