/*
 * Tests wallpaper handling under Robolectric with native graphics, so JPEG files decode and pixels
 * can be read, against a local ContentServer that serves stubs/server/data. The first test drives
 * ScreenSaverContent directly: fetching the background list, loading a preview, setting it as the
 * wallpaper, scanning local files and deleting. The other tests drive SetWallpaperActivity through
 * open, tapping list rows by half with tap. Each choice is read back from the "internal_choose_id"
 * preference, and each result is checked by sampling pixel (5,5) of the system wallpaper against
 * an expected color.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fentalix.Support;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.BgResourceLoader;
import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.controler.content.ResourceCache;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.controler.content.ScreenSaverContent;
import com.fentalix.screensaver.controler.content.ScreenSaverHelper;
import com.fentalix.screensaver.controler.content.WallpaperResource;
import com.fentalix.screensaver.controler.content.WallpaperResourceManager;
import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;
import com.fentalix.tool.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import stub.ContentServer;

/** Wallpapers: the list screen against the content-server stand-in, and the theme backgrounds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ContentServer server;

	@Before
	public void start() throws Exception {
		// Clears these singletons so that lists and caches from an earlier test, such as the
		// online resources that outlive a screen, start empty.
		Support.resetSingletons(ScreenSaverContent.class, ResourceCache.class, BgResourceLoader.class, ContentManager.class, WallpaperResourceManager.class, ScreenSaverHelper.class);
		server = new ContentServer(new File("stubs/server/data"), 0);
		SettingsManager.getInstance(app).putString("server_host", server.getHost());
	}

	@After
	public void stop() {
		server.stop();
	}

	private SetWallpaperActivity open() throws Exception {
		Support.startApp();
		SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
		// Either outcome ends the wait, so tests against a stopped server return here with the
		// retry view showing.
		Support.await(() -> activity.resourceList.getVisibility() == View.VISIBLE || activity.webSocketView.getVisibility() == View.VISIBLE);
		// The list is measured and laid out at 480x2000 so that its rows exist as child views; tap
		// and getChildAt rely on this.
		activity.resourceList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		activity.resourceList.layout(0, 0, 480, 2000);
		return activity;
	}

	/** A tap on a row's left (half 0) or right half. */
	private static void tap(SetWallpaperActivity activity, int row, int half) {
		ListView list = activity.resourceList;
		// The touch-down x is 10 for the left half, or width minus 10 (470 at a width of 480) for
		// the right half. The item click that follows is expected to act on that half: row 1 left
		// chooses "1001".
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, half == 0 ? 10 : list.getWidth() - 10, 10, 0));
		list.performItemClick(list.getChildAt(row), row, row);
	}

	private static String chosen(SetWallpaperActivity activity) {
		// Returns null while nothing is chosen.
		return activity.prefs.getString("internal_choose_id", null);
	}

	private int wallpaperColor() {
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// Returns 0 when no wallpaper is set. The alpha byte is masked off so that only RGB is
		// compared, and callers treat a nonzero result as "wallpaper set".
		return wallpaper == null ? 0 : wallpaper.getPixel(5, 5) & 0xFFFFFF;
	}

	private static boolean near(int color, int expected) {
		// Each channel may differ from the expected one by at most 11, which allows for JPEG
		// decoding drift.
		return Math.abs(Color.red(color) - Color.red(expected)) < 12 && Math.abs(Color.green(color) - Color.green(expected)) < 12
				&& Math.abs(Color.blue(color) - Color.blue(expected)) < 12;
	}

	private static BgResource named(ArrayList list, String name) {
		// A linear search by name; the AssertionError names the missing background, so a failure
		// points at the list contents.
		for (Object item : list)
			if (name.equals(((BgResource) item).getName()))
				return (BgResource) item;
		throw new AssertionError("no " + name);
	}

	@Test
	public void backgroundsComeFromTheServerAndOneBecomesTheWallpaperUntilDeleted() throws Exception {
		final ScreenSaverContent content = ScreenSaverContent.getInstance(app);
		final String[] told = new String[1];
		// The handler keeps the last action it is told, and the await waits until that action is
		// "-7"; reset has nothing to undo here.
		content.fetchBgList(1, 18, app, new AbstractMessageHandler() {
			public void handleMessage(String action) {
				told[0] = action;
			}

			public void reset() {
			}
		});
		Support.await(() -> "-7".equals(told[0]));
		final BgResource sky = named(content.getLocalWallpapers(), "sky");
		named(content.getLocalWallpapers(), "sand");

		// The first call has no bitmap yet and returns null; the bitmap is ready after
		// "screen_bg_preview_loaded" is broadcast.
		assertNull(content.loadBgBitmap(sky, -1, -1));
		Support.awaitBroadcast(app, "screen_bg_preview_loaded");
		assertNotNull(content.loadBgBitmap(sky, -1, -1));
		// so does the same background read back from a parcel
		Parcel parcel = Parcel.obtain();
		sky.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// A copy read back from a parcel must find the same loaded bitmap, so the lookup does not
		// depend on object identity.
		assertNotNull(content.loadBgBitmap((BgResource) BgResource.CREATOR.createFromParcel(parcel), -1, -1));

		content.setWallpaper(null, sky, null, app);
		final WallpaperManager wallpapers = WallpaperManager.getInstance(app);
		Support.await(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
		Bitmap wallpaper = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// The red and green of the set wallpaper must be within 8 of 0x03 and 0xA9.
		assertEquals(0x03, Color.red(wallpaper.getPixel(5, 5)), 8);
		assertEquals(0xA9, Color.green(wallpaper.getPixel(5, 5)), 8);

		// After the scan the wallpaper file counts as downloaded. The first delete broadcasts
		// "screen_bg_deleted" with the name, and a second delete of the same background broadcasts
		// "screen_bg_noexit".
		content.scanLocalBg();
		Support.awaitBroadcast(app, "screensaver_local_bg_loaded");
		assertEquals("downloaded", named(content.getBgList(), "sky").getDownloadStatus());
		content.deleteBg(sky);
		assertEquals("sky", Support.lastBroadcast(app, "screen_bg_deleted").getStringExtra("id"));
		content.deleteBg(sky);
		assertNotNull(Support.lastBroadcast(app, "screen_bg_noexit"));
	}

	@Test
	public void theListShowsRowZeroThenTwoWallpapersARowAndPagesUntilTheServerHasNoMore() throws Exception {
		SetWallpaperActivity activity = open();
		// Three rows: row zero, then the online wallpapers two to a row; item 2 is "1003". The
		// single footer is present while more pages may follow.
		assertEquals(3, activity.adapter.getCount());
		assertEquals(1, activity.resourceList.getFooterViewsCount());
		assertEquals("1003", ((WallpaperResource) activity.adapter.getItem(2)).getId());
		// The screen's favorites and the manager's online resources are the same list object.
		assertSame(ScreenSaverContent.getInstance(app).getFavorites(), WallpaperResourceManager.getInstance(app).getOnlineResources());

		// Selecting the last row and laying out again puts the list end on screen, so going idle
		// asks for the next page; an empty answer removes the footer, shows the toast and leaves
		// page at 2.
		activity.resourceList.setSelection(activity.resourceList.getCount() - 1);
		activity.resourceList.layout(0, 0, 480, 2000);
		activity.onScrollStateChanged(activity.resourceList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Support.await(() -> activity.resourceList.getFooterViewsCount() == 0);
		assertEquals("没有更多资源了", ShadowToast.getTextOfLatestToast());
		assertEquals(2, activity.page);

		// The list outlives the screen: the next one pages on from it.
		activity.finish();
		assertEquals(3, WallpaperResourceManager.getInstance(app).getOnlineResources().size());
	}

	@Test
	public void aChosenWallpaperIsDownloadedThenSetWhileTheButtonWaits() throws Exception {
		SetWallpaperActivity activity = open();
		// A tap on row 2's right half chooses nothing, while row 1's left half chooses "1001".
		tap(activity, 2, 1);
		assertNull(chosen(activity));
		tap(activity, 1, 0);
		assertEquals("1001", chosen(activity));
		View set = activity.findViewById(ResourceUtil.getViewId(activity, "set_wallpaper_btn_set"));
		// The first click starts the download and shows the waiting dialog; a second click while
		// waiting adds no further dialog.
		set.performClick();
		assertTrue(activity.waiting);
		assertTrue(activity.dialog.isShowing());
		set.performClick();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// Both conditions are awaited together: waiting clears and the wallpaper is set. The file
		// is then saved as 1001.jpg in the wallpaper directory.
		Support.await(() -> !activity.waiting && wallpaperColor() != 0);
		assertFalse(activity.dialog.isShowing());
		assertTrue(new File(ResourcePaths.getWallpaperDir(app), "1001.jpg").exists());
		assertTrue(near(wallpaperColor(), 0x2196F3));
		Support.await(() -> "壁纸设置成功".equals(ShadowToast.getTextOfLatestToast()));

		// A download that fails frees the button.
		server.stop();
		// Row 1's right half is another wallpaper that has not been downloaded, so with the server
		// stopped the download fails, the button is released and the failure toast shows.
		tap(activity, 1, 1);
		set.performClick();
		Support.await(() -> !activity.waiting);
		assertEquals("壁纸下载失败，请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void keepingTheCurrentWallpaperAfterPickingAnOnlineOneDownloadsNothing() throws Exception {
		SetWallpaperActivity activity = open();
		tap(activity, 1, 0);
		// Row 0's right half switches back to the current wallpaper, clearing the chosen id, so
		// the set button neither waits nor creates a dialog.
		tap(activity, 0, 1);
		assertNull(chosen(activity));
		activity.findViewById(ResourceUtil.getViewId(activity, "set_wallpaper_btn_set")).performClick();
		assertFalse(activity.waiting);
		assertNull(activity.dialog);
	}

	@Test
	public void aPickedPictureIsCroppedAndSet() throws Exception {
		SetWallpaperActivity activity = open();
		tap(activity, 0, 0);
		// Row 0's left half opens the picture picker; a picked content URI leads to a crop request
		// with code 22.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(22, crop.requestCode);
		File cropped = new File(ResourcePaths.getCropPicturePath(app));
		// The crop result is faked by writing a JPEG to the crop path before the result is
		// returned. The choice becomes "-1", and setting it needs no download.
		Files.copy(new File("stubs/server/data/wallpapers/1003.jpg").toPath(), cropped.toPath());
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		assertEquals("-1", chosen(activity));
		activity.findViewById(ResourceUtil.getViewId(activity, "set_wallpaper_btn_set")).performClick();
		assertTrue(near(wallpaperColor(), 0xF44336));
	}

	@Test
	public void offlineTheDownloadedWallpapersAreListedAndSetWithoutDownload() throws Exception {
		File dir = new File(ResourcePaths.getWallpaperDir(app));
		dir.mkdirs();
		// A downloaded 1002.jpg is placed in the wallpaper directory, and both the server and the
		// network are taken down.
		Files.copy(new File("stubs/server/data/wallpapers/1002.jpg").toPath(), new File(dir, "1002.jpg").toPath());
		server.stop();
		Support.network(app, -1);
		SetWallpaperActivity activity = open();
		// The list shows 2 rows, and row 1's left half is the downloaded "1002", which is then set
		// straight from disk.
		Support.await(() -> activity.adapter.getCount() == 2);
		tap(activity, 1, 0);
		assertEquals("1002", chosen(activity));
		activity.findViewById(ResourceUtil.getViewId(activity, "set_wallpaper_btn_set")).performClick();
		assertTrue(near(wallpaperColor(), 0x4CAF50));
	}

	@Test
	public void anUnreachableServerShowsTheRetryViewWhoseTapLoadsTheList() throws Exception {
		server.stop();
		SetWallpaperActivity activity = open();
		// With the server stopped, the retry view replaces the list.
		assertEquals(View.VISIBLE, activity.webSocketView.getVisibility());
		assertEquals(View.GONE, activity.resourceList.getVisibility());
		server = new ContentServer(new File("stubs/server/data"), 0);
		SettingsManager.getInstance(app).putString("server_host", server.getHost());
		// The new server's host is written before the tap, so the reload succeeds with the full 3
		// rows and the retry view is hidden.
		activity.webSocketView.performClick();
		Support.await(() -> activity.resourceList.getVisibility() == View.VISIBLE);
		assertEquals(3, activity.adapter.getCount());
		assertEquals(View.GONE, activity.webSocketView.getVisibility());
	}
}
