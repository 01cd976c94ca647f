/*
 * Finishes a wallpaper download from the callback's saved event arguments, where args[1] is the
 * result code. Zero marks the resource downloaded, adds it to the cache's pending wallpapers and
 * broadcasts a wallpaper-loaded event. Any other code shows a long toast.
 */
package com.fentalix.screensaver.controler.content;

import android.widget.Toast;

final class WallpaperDownloadDone implements Runnable {

	private WallpaperDownloadCallback host;
	private final Object[] args;
	private final WallpaperResource resource;

	WallpaperDownloadDone(WallpaperDownloadCallback callback, Object[] args,
			WallpaperResource resource) {
		host = callback;
		this.args = args;
		this.resource = resource;
	}

	@Override
	public final void run() {
		if (((Integer) args[1]).intValue() == 0) {
			resource.setDownloadStatus("downloaded");
			ResourceCache.getInstance(host.manager.context).postAddPendingWallpaper(
					resource);
			ScreenSaverHelper.getInstance(host.manager.context).broadcastId(
					"screen_wallpaper_loaded", resource.getName(), null, false);
		} else {
			Toast.makeText(host.manager.context, "壁纸下载失败", Toast.LENGTH_LONG)
					.show();
		}
	}

}
