/*
 * Posted by ResourceCache.postMarkUndownloaded, it removes a background resource from the
 * downloading list and sets the status of the first entry with the same name in the cache's
 * background list to "undownloaded".
 */
package com.fentalix.screensaver.controler.content;

final class MarkUndownloadedRunnable implements Runnable {
	MarkUndownloadedRunnable(ResourceCache cache, BgResource bgResource) {
		this.cache = cache;
		this.bgResource = bgResource;
	}

	public final void run() {
		cache.downloadingBgResources.remove(bgResource);
		int i = 0;
		for (int j = cache.bgResources.size(); i < j; i++)
			if (bgResource.getName().equals(
					((BgResource) cache.bgResources.get(i)).getName())) {
				((BgResource) cache.bgResources.get(i))
						.setDownloadStatus("undownloaded");
				break;
			}

	}

	private ResourceCache cache;
	private final BgResource bgResource;
}
