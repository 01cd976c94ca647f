/*
 * Scans the wallpaper directory on its own thread and builds a WallpaperResource for each .jpg
 * file. Each resource is named without the extension and gets derived big and small paths. The
 * existence check looks in the same directory that was listed, so entries still present are marked
 * downloaded and added to the cache's pending wallpapers. Completion is broadcast with "-10", and
 * an exception ends the scan with only a stack trace.
 */
package com.fentalix.screensaver.controler.content;

import java.io.File;

final class LocalWallpaperScanThread extends Thread {

	private ContentManager owner;

	LocalWallpaperScanThread(ContentManager resourceLoader) {
		owner = resourceLoader;
	}

	@Override
	public final void run() {
		try {
			File file = new File(ResourcePaths.getWallpaperDir(owner.context));
			String[] files = file.list();
			if (files != null) {
				for (String f : files) {
					if (!f.endsWith("jpg")) {
						continue;
					}
					WallpaperResource resource = new WallpaperResource();
					resource.setName(f.replace(".jpg", ""));
					resource.setBigPicturePath(ResourcePaths.getWallpaperBigPath(
							resource, owner.context));
					resource.setSmallPicturePath(ResourcePaths
							.getWallpaperSmallPath(resource, owner.context));
					if (new File(
							new StringBuilder(
									String.valueOf(ResourcePaths
											.getWallpaperDir(owner.context)))
									.append("/").append(f).toString()).exists()) {
						resource.setDownloadStatus("downloaded");
						ResourceCache.getInstance(owner.context)
								.postAddPendingWallpaper(resource);
					}
				}
			}
			ScreenSaverHelper.getInstance(owner.context).broadcastId(
					"screensaver_local_wallpaper_loaded", null, "-10",
					false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
