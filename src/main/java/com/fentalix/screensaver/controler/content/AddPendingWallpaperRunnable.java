/*
 * Adds a wallpaper to the cache's pending list unless an equal one is already there.
 */
package com.fentalix.screensaver.controler.content;

final class AddPendingWallpaperRunnable implements Runnable
{
    private ResourceCache cache;
    private final WallpaperResource wallpaper;

	AddPendingWallpaperRunnable(ResourceCache cache, WallpaperResource wallpaper) {
		this.cache = cache;
		this.wallpaper = wallpaper;
	}

	@Override
	public final void run() {
		// lastIndexOf compares with equals, so duplicates are judged by WallpaperResource.equals.
		if (-1 == cache.pendingWallpapers.lastIndexOf(wallpaper))
			cache.pendingWallpapers.add(wallpaper);
	}
}
