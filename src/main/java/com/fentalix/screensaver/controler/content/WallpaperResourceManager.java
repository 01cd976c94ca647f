/*
 * Serves the wallpaper screen: lists, page loads and local scans go to the ScreenSaverContent
 * singleton, fetched again on each call, and setting a wallpaper goes to ContentManager. The
 * manager is itself a lazily made singleton that keeps only the application context.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;

import java.util.ArrayList;

/** The wallpaper lists, downloads and setting of the wallpaper screen, through ScreenSaverContent and ContentManager. */
public final class WallpaperResourceManager {
	private static WallpaperResourceManager instance;
	private final Context context;

	private WallpaperResourceManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * The context of the first call fixes the stored application context; the contexts of later
	 * calls are not kept.
	 */
	public static WallpaperResourceManager getInstance(Context context) {
		if (instance == null)
			instance = new WallpaperResourceManager(context);
		return instance;
	}

	private ScreenSaverContent content() {
		return ScreenSaverContent.getInstance(context);
	}

	public ArrayList getOnlineResources() {
		return content().getFavorites();
	}

	public ArrayList getLocalResources() {
		return content().getRecentList();
	}

	public void loadOnlinePage(int page, int pageSize, Context context, AbstractMessageHandler callback) {
		content().fetchWallpaperList(page, pageSize, context, callback);
	}

	public void loadLocalResources() {
		content().scanLocalWallpapers();
	}

	/** Downloads the full picture; one already on disk is announced at once, as a finished download is. */
	public void downloadResource(WallpaperResource resource, int width, int height) {
		// Only a non-null bitmap sends the loaded broadcast from here; a null result sends
		// nothing, and width and height are just passed on.
		if (content().loadWallpaperFullBitmap(resource, width, height) != null)
			ScreenSaverHelper.getInstance(context).broadcastId("screen_wallpaper_loaded", resource.getId(), null, false);
	}

	public void imageSet(String path, Context context) {
		// ContentManager is reached through the stored application context.
		ContentManager.getInstance(this.context).setWallpaper(path);
	}
}
