/*
 * Rebuilds the downloaded background list from disk on its own thread. Each .jpg name in the
 * background directory becomes a BgResource with derived big and small paths. When the same name
 * exists in the big-picture directory, the resource is marked downloaded and handed to the cache.
 * A broadcast with "-7" signals completion, and an exception skips it.
 */
package com.fentalix.screensaver.controler.content;

import java.io.File;

final class LocalBgScanThread extends Thread {

	private BgResourceLoader owner;

	LocalBgScanThread(BgResourceLoader resourceLoader) {
		owner = resourceLoader;
	}

	@Override
	public final void run() {
		try {
			File file = new File(ResourcePaths.getBgDir(owner.context));
			String[] files = file.list();
			if (files != null) {
				for (String f : files) {
					if (!f.endsWith("jpg")) {
						continue;
					}
					BgResource resource = new BgResource();
					// For "sea.jpg" the name becomes "sea"; replace removes every ".jpg" in the
					// name, not only the suffix.
					resource.setName(f.replace(".jpg", ""));
					resource.setBigPicturePath(ResourcePaths.getBgBigPath(resource,
							owner.context));
					resource.setSmallPicturePath(ResourcePaths.getBgSmallPath(resource,
							owner.context));
					if (new File(new StringBuilder(
							String.valueOf(ResourcePaths.getBgBigDir(owner.context)))
							.append("/").append(f).toString()).exists()) {
						resource.setDownloadStatus("downloaded");
						ResourceCache.getInstance(owner.context)
								.postAddDownloading(resource);
					}
				}
			}
			ScreenSaverHelper.getInstance(owner.context).broadcastId(
					"screensaver_local_bg_loaded", null, "-7", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
