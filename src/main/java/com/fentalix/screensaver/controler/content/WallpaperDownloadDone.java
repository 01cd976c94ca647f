package com.fentalix.screensaver.controler.content;

import android.widget.Toast;

/**
 * Posted once a wallpaper download ends. args[1] holds the Integer result code, and only 0 counts
 * as success.
 */
final class WallpaperDownloadDone implements Runnable {

	private DownloadCallback host;
	private final Object[] args;
	private final AdResource resource;

	WallpaperDownloadDone(DownloadCallback loader, Object[] annotation,
			AdResource resource) {
		host = loader;
		args = annotation;
		this.resource = resource;
	}

	@Override
	public final void run() {
		if (((Integer) args[1]).intValue() == 0) {
			resource.setDownloadStatus("downloaded");
			// The status is set to downloaded before the resource is queued and broadcast, so
			// listeners read the final state.
			ResourceCache.getInstance(host.loader.context).postAddPendingAd(
					resource);
			ScreenSaverHelper.getInstance(host.loader.context).broadcastId(
					"screen_wallpaper_loaded", resource.getName(), null, false);
		} else {
			Toast.makeText(host.loader.context, "壁纸下载失败", Toast.LENGTH_LONG)
					.show();
		}
	}

}
