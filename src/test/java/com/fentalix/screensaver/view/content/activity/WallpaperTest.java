package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.fentalix.Support;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.BgResourceLoader;
import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.controler.content.ResourceCache;
import com.fentalix.screensaver.controler.content.ScreenSaverContent;
import com.fentalix.screensaver.controler.content.WallpaperResourceManager;
import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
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
		Support.resetSingletons(ScreenSaverContent.class, ResourceCache.class, BgResourceLoader.class, ContentManager.class, WallpaperResourceManager.class);
		server = new ContentServer(new File("stubs/server/data"), 0);
		SettingsManager.getInstance(app).putString("server_host", server.getHost());
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Waits up to 10 s, running the main looper, until the condition holds. */
	private static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static BgResource named(ArrayList list, String name) {
		for (Object item : list)
			if (name.equals(((BgResource) item).getName()))
				return (BgResource) item;
		throw new AssertionError("no " + name);
	}

	@Test
	public void backgroundsComeFromTheServerAndOneBecomesTheWallpaperUntilDeleted() throws Exception {
		final ScreenSaverContent content = ScreenSaverContent.getInstance(app);
		final String[] told = new String[1];
		content.fetchBgList(1, 18, app, new AbstractMessageHandler() {
			public void handleMessage(String action) {
				told[0] = action;
			}

			public void reset() {
			}
		});
		await(() -> "-7".equals(told[0]));
		final BgResource sky = named(content.getLocalWallpapers(), "sky");
		named(content.getLocalWallpapers(), "sand");

		assertNull(content.loadBgBitmap(sky, -1, -1));
		Support.awaitBroadcast(app, "screen_bg_preview_loaded");
		assertNotNull(content.loadBgBitmap(sky, -1, -1));

		content.setWallpaper(null, sky, null, app);
		final WallpaperManager wallpapers = WallpaperManager.getInstance(app);
		await(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
		Bitmap wallpaper = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(0x03, Color.red(wallpaper.getPixel(5, 5)), 8);
		assertEquals(0xA9, Color.green(wallpaper.getPixel(5, 5)), 8);

		content.scanLocalBg();
		Support.awaitBroadcast(app, "screensaver_local_bg_loaded");
		assertEquals("downloaded", named(content.getBgList(), "sky").getDownloadStatus());
		content.deleteBg(sky);
		assertEquals("sky", Support.lastBroadcast(app, "screen_bg_deleted").getStringExtra("id"));
		content.deleteBg(sky);
		assertNotNull(Support.lastBroadcast(app, "screen_bg_noexit"));
	}
}
