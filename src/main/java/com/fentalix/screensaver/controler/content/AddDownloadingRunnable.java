/*
 * Posted to the main thread by ResourceCache.postAddDownloading, it marks a background resource as
 * downloading and then merges it into the cache's background list by name.
 */
package com.fentalix.screensaver.controler.content;

final class AddDownloadingRunnable implements Runnable {
	AddDownloadingRunnable(ResourceCache cache, BgResource bgResource) {
		this.cache = cache;
		this.bgResource = bgResource;
	}

	public final void run() {
		cache.downloadingBgResources.add(bgResource);
		cache.updateOrAddBgResource(bgResource);
	}

	private ResourceCache cache;
	private final BgResource bgResource;
}
