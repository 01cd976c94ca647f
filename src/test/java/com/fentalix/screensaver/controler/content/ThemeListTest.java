/*
 * Exercises theme lists, downloading and applying themes, local themes, tags, the random theme,
 * previews, saved state, list merging and background copying, mostly through ScreenSaverContent.
 * Before each test the related singletons are cleared. A ContentServer serving stubs/server/data
 * is started and its host stored as server_host, so the test's network calls go to it; the server
 * is stopped afterwards. List loads report to a Told handler, whose next() waits for the action.
 * Downloads and applies are awaited through the broadcasts they send.
 */
package com.fentalix.screensaver.controler.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fentalix.Support;
import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.controler.tools.user.PointWallet;
import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;
import com.fentalix.screensaver.controler.tools.ScreenSaverUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.ContentServer;

/** Theme lists, download and apply, local themes, tags, random theme and previews, through ScreenSaverContent. */
@RunWith(RobolectricTestRunner.class)
public class ThemeListTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ContentServer server;
	private ScreenSaverContent content;

	/** Records what a list load tells its handler. */
	static class Told extends AbstractMessageHandler {
		/**
		 * A blocking queue, so actions added from whichever thread calls the handler can be polled
		 * by the test thread without other locking.
		 */
		final LinkedBlockingQueue<String> messages = new LinkedBlockingQueue<String>();

		public void handleMessage(String action) {
			messages.add(action);
		}

		/**
		 * Does nothing; the queue is emptied only by next().
		 */
		public void reset() {
		}

		String next() throws InterruptedException {
			// Polls for up to 10 seconds, idling the main looper every 20 ms so that posted
			// messages reach the handler. Returns the first action, or null if none arrived in
			// time.
			long end = System.currentTimeMillis() + 10000;
			while (messages.isEmpty() && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			return messages.poll(10, TimeUnit.MILLISECONDS);
		}
	}

	@Before
	public void start() throws Exception {
		// Clearing these singletons drops the lists, caches and wallet state left by earlier
		// tests. Port 0 lets the system pick a free port, and server_host is set before
		// ScreenSaverContent is built.
		Support.resetSingletons(ScreenSaverContent.class, ResourceCache.class, BgResourceLoader.class, ContentManager.class, PointWallet.class, RandomThemeManager.class);
		server = new ContentServer(new File("stubs/server/data"), 0);
		SettingsManager.getInstance(app).putString("server_host", server.getHost());
		content = ScreenSaverContent.getInstance(app);
	}

	@After
	public void stop() {
		server.stop();
	}

	private ArrayList ids(String list) {
		// The resource ids of the list cached under the given tag, in list order.
		ArrayList ids = new ArrayList();
		for (Object resource : content.getResourcesByTag(list))
			ids.add(((CommonResource) resource).getResourceId());
		return ids;
	}

	private CommonResource listed(String code, String id) throws Exception {
		// Loads page 1 of the list code, waits for the handler to report that same code, and
		// returns the resource with the given id. Fails if that id is not in the list.
		Told told = new Told();
		content.fetchCommonList(code, 1, 0, null, told);
		assertEquals(code, told.next());
		for (Object resource : content.getResourcesByTag(code))
			if (((CommonResource) resource).getResourceId().equals(id))
				return (CommonResource) resource;
		throw new AssertionError(id + " not in " + code);
	}

	@Test
	public void browsingFillsTheCategoryPageByPageAndSearchesKeywords() throws Exception {
		Told told = new Told();
		// Page 1 of list -3 holds 1001 and 1003. Page 2 still reports -3, but it broadcasts
		// screen_resource_nomore with value -3 and adds nothing, so the list stays at two entries.
		content.fetchCommonList("-3", 1, 0, null, told);
		assertEquals("-3", told.next());
		assertEquals(Arrays.asList("1001", "1003"), ids("-3"));
		content.fetchCommonList("-3", 2, 0, null, told);
		assertEquals("-3", told.next());
		assertEquals("-3", Support.awaitBroadcast(app, "screen_resource_nomore").getStringExtra("value"));
		assertEquals(2, ids("-3").size());
		// A keyword is passed as the list code, and its results are cached under the keyword as
		// the tag.
		content.fetchCommonList("清新", 1, 0, null, told);
		told.next();
		assertEquals(Arrays.asList("1001", "1002"), ids("清新"));
	}

	@Test
	public void aThemeIsDownloadedAppliedRecordedAndCounted() throws Exception {
		CommonResource theme = listed("-4", "1002");
		assertFalse(content.isCommonCached(theme));
		// The theme is not cached before setLockScreen and is cached after it. The applied
		// layout.xml carries the theme's colour, and the lock-screen record, the screen info and
		// the statistics count for 1002 are all updated.
		content.setLockScreen(theme, null, null, true, false, app);
		Support.awaitBroadcast(app, "screen_set_finish");
		File save = new File(ResourcePaths.getSavePath(app));
		assertTrue(new String(Files.readAllBytes(new File(save, "layout.xml").toPath()), "UTF-8").contains("#FFF8C8DC"));
		assertTrue(content.isCommonCached(theme));
		assertEquals("1002", LockScreenRecord.getInstance(app).getResourceId());
		assertEquals("1002", ScreenInfoProvider.getInstance(app).getCurrentScreenId());
		assertEquals(1, app.getSharedPreferences("statistics", 0).getInt("锁屏/sheweisuoping/1002", 0));
		com.fentalix.screensaver.view.saver.ScreenSaverLayout shown = org.robolectric.Robolectric
				.buildActivity(com.fentalix.screensaver.view.saver.extend.ScreenPreviewActivity.class).setup().get().getScreenSaverLayout();
		// The preview activity lays out the applied theme, which has five child views here.
		assertEquals(5, shown.getChildCount());

		// with a background: its picture is downloaded first and replaces the theme's
		shadowOf(app).clearBroadcastIntents();
		BgResource bg = new BgResource();
		bg.setName("autumn");
		bg.setBigPicture(server.getHost() + "/files/autumn.jpg");
		bg.setBigPicturePath(ResourcePaths.getBgBigPath(bg, app));
		content.setLockScreen(listed("-4", "1003"), bg, null, true, false, app);
		Support.awaitBroadcast(app, "screen_set_finish");
		// The chosen background replaces the theme's own: bg holds only 1.jpg, byte-for-byte the
		// served autumn.jpg.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/autumn.jpg").toPath()), Files.readAllBytes(new File(save, "bg/1.jpg").toPath()));
		assertEquals(1, new File(save, "bg").list().length);

		// the statistics go to the server and are cleared
		DataCollector.report(org.robolectric.Robolectric.buildActivity(com.fentalix.screensaver.view.content.activity.PasswordNumberActivity.class).setup().get());
		// Polls the server for up to 10 seconds until it has the 1003 count. The short sleep then
		// gives the app time to clear its local statistics after the upload.
		long end = System.currentTimeMillis() + 10000;
		while (server.reported("锁屏/sheweisuoping/1003") == 0 && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertEquals(1, server.reported("锁屏/sheweisuoping/1003"));
		Thread.sleep(200);
		assertTrue(app.getSharedPreferences("statistics", 0).getAll().isEmpty());
	}

	@Test
	public void localThemesListTheDefaultAndTheDownloadedOnesAndDeletingRemovesOne() throws Exception {
		CommonResource theme = listed("-5", "1001");
		content.setLockScreen(theme, null, null, true, false, app);
		Support.awaitBroadcast(app, "screen_set_finish");
		// Clearing ResourceCache drops the lists held in memory, so the sync thread must rebuild
		// local list -2 from disk: default_theme first, then 1001.
		Support.resetSingletons(ResourceCache.class);
		content.startSyncThread(app);
		Support.awaitBroadcast(app, "screen_local_resource_loaded");
		assertEquals(Arrays.asList("default_theme", "1001"), ids("-2"));

		// Deleting the second local entry removes its folder under the theme dir, but the resource
		// object keeps its server preview URL.
		content.deleteCommon((CommonResource) content.getResourcesByTag("-2").get(1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("default_theme"), ids("-2"));
		assertFalse(new File(ResourcePaths.getThemeDir(app), "1001").exists());
		assertEquals(server.getHost() + "/theme/1001/preview.png", theme.getSmallPicture());
	}

	@Test
	public void tagsComeFromTheServerOrTheBuiltInList() throws Exception {
		// Before any fetch, getTags gives the built-in list. fetchTags reports -14 both when the
		// server answers and when it is stopped. After the failed fetch, with ContentManager
		// reset, the built-in list is back.
		String[] builtIn = content.getTags();
		Told told = new Told();
		content.fetchTags(told);
		assertEquals("-14", told.next());
		assertEquals(Arrays.asList("清新", "简约", "可爱", "机械", "极难解锁"), Arrays.asList(content.getTags()));
		Support.resetSingletons(ContentManager.class);
		server.stop();
		content.fetchTags(told);
		assertEquals("-14", told.next());
		assertArrayEquals(builtIn, content.getTags());
		assertEquals("阿狸", builtIn[0]);
	}

	@Test
	public void theRandomThemeSwitchesOnUnlockAndTheUsersChoiceComesBack() throws Exception {
		CommonResource theme = listed("-5", "1001");
		content.setLockScreen(theme, null, null, true, false, app);
		Support.awaitBroadcast(app, "screen_set_finish");
		File layout = new File(ResourcePaths.getSavePath(app), "layout.xml");
		String own = new String(Files.readAllBytes(layout.toPath()), "UTF-8");

		// With lock_screen_random on, an unlock after startRandom writes another theme's layout.
		// After stopRandom, applyScreen(null) brings back the user's own layout, and later unlocks
		// leave it alone.
		SettingsManager.getInstance(app).putBoolean("lock_screen_random", true);
		RandomThemeManager random = new RandomThemeManager(app);
		random.startRandom();
		random.onUnlock();
		assertNotEquals(own, new String(Files.readAllBytes(layout.toPath()), "UTF-8"));
		random.onScreenOff();
		random.stopRandom();
		random.applyScreen(null, app);
		assertEquals(own, new String(Files.readAllBytes(layout.toPath()), "UTF-8"));
		random.onUnlock();
		assertEquals(own, new String(Files.readAllBytes(layout.toPath()), "UTF-8"));
	}

	@Test
	public void previewsComeFromTheServerThenFromDisk() throws Exception {
		CommonResource theme = listed("-5", "1003");
		// The first load finds no file, so it returns null and starts a download, which is
		// announced with the resource id. After that the bitmap comes from disk, 48 pixels wide.
		assertNull(content.loadCommonBitmap(theme, -1, -1));
		assertEquals("1003", Support.awaitBroadcast(app, "screen_resource_preview_loaded").getStringExtra("id"));
		assertEquals(48, content.loadCommonBitmapWithFlag(theme, -1, -1, true).getWidth());
		assertNotNull(ScreenSaverContent.getInstance(app).loadCommonBitmapWithFlag(theme, -1, -1, true));
	}

	@Test
	public void theListsSurviveInTheSavedStateBundle() {
		ResourceCache.getInstance(app).addResourceToList("-3", new CommonResource("9"));
		android.os.Bundle saved = new android.os.Bundle();
		// The lists are saved into the bundle, and restore is also called with null, as on a start
		// with no saved state.
		ResourceStateSaver.getInstance(app).save(saved);
		ResourceStateSaver.getInstance(app).restore(null);
		// the process is killed: the state comes back from a parcel
		android.os.Parcel parcel = android.os.Parcel.obtain();
		// Writing the bundle to a parcel and reading it back forces real serialisation. The class
		// loader must be set so that CommonResource can be read back out.
		saved.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		android.os.Bundle restored = android.os.Bundle.CREATOR.createFromParcel(parcel);
		restored.setClassLoader(CommonResource.class.getClassLoader());
		// Empties the cached lists, so the 9 in -3 can only come from the bundle.
		ResourceCache.getInstance(app).setResourceListsByKey(new java.util.HashMap());
		ResourceStateSaver.getInstance(app).restore(restored);
		assertEquals(Arrays.asList("9"), ids("-3"));
	}

	@Test
	public void addingToAListMergesWithTheCachedTheme() {
		ResourceCache cache = ResourceCache.getInstance(app);
		CommonResource first = new CommonResource("7");
		first.setResourceTitle("旧");
		cache.addResourceToList("-3", first);
		// Adding the same resource to a list a second time still leaves one entry.
		cache.addResourceToList("-3", first);
		assertEquals(1, cache.getResourceList("-3").size());

		// not downloaded: the cached one joins another list as it is
		CommonResource again = new CommonResource("7");
		// The same id 7 in list -4 reuses the cached object. The new small picture is not copied
		// because that theme is not downloaded.
		again.setSmallPicture("new.png");
		cache.addResourceToList("-4", again);
		assertSame(first, cache.getResourceList("-4").get(0));
		assertNull(first.getSmallPicture());

		// downloaded: the cached one takes the server's fields, and the local list puts it first
		first.setResourceCanUse("downloaded");
		cache.addResourceToList("-2", new CommonResource("8"));
		// Although 8 was added first, list -2 puts the downloaded 7 at index 0, and its small
		// picture now comes from the newer object.
		cache.addResourceToList("-2", again);
		assertSame(first, cache.getResourceList("-2").get(0));
		assertEquals("new.png", first.getSmallPicture());
	}

	@Test
	public void aBackgroundFolderIsCopiedWholeThenNumberedOnAfterTheFilesThere() throws Exception {
		// bg already holds 1.jpg. replaceBgIfExists copies the whole bgs folder, sub folder
		// included, into bg, leaving 1.jpg, 2.jpg and sub, and broadcasts back_replaced.
		File from = new File(app.getFilesDir(), "bgs"), to = new File(app.getFilesDir(), "bg");
		new File(from, "sub").mkdirs();
		to.mkdirs();
		byte[] jpg = Files.readAllBytes(new File("stubs/server/data/files/autumn.jpg").toPath());
		for (String name : new String[] { "bgs/1.jpg", "bgs/2.jpg", "bgs/sub/1.jpg", "bg/1.jpg" })
			Files.write(new File(app.getFilesDir(), name).toPath(), jpg);
		BgResourceLoader.getInstance(app).replaceBgIfExists(from.getPath(), to.getPath());
		assertNotNull(Support.lastBroadcast(app, "back_replaced"));
		String[] names = to.list();
		Arrays.sort(names);
		assertEquals(Arrays.asList("1.jpg", "2.jpg", "sub"), Arrays.asList(names));

		// again: the copies follow the numbers there, and the list names them where they are
		ArrayList copied = ScreenSaverUtils.copyDirectoryContents(from.getPath(), to.getPath());
		Collections.sort(copied);
		assertEquals(Arrays.asList(new File(to, "3.jpg").getAbsolutePath(), new File(to, "4.jpg").getAbsolutePath()), copied);
		assertTrue(new File(to, "sub/2.jpg").exists());
		// one file goes after the last number, past the folder
		assertEquals(Arrays.asList(new File(to, "5.jpg").getPath()), ScreenSaverUtils.copyDirectoryContents(new File(from, "1.jpg").getPath(), to.getPath()));
	}
}
