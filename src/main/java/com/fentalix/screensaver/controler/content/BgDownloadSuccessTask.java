/*
 * Runs on the loader's main-looper handler after a big picture downloads: it resets the caller's
 * handler, marks the resource downloaded and hands it to the cache through postAddDownloading.
 * Only then does it send the loaded message, so the handler sees the new status.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;

final class BgDownloadSuccessTask implements Runnable {

	private BgDownloadCallback owner;
	private final AbstractMessageHandler callback;
	private final BgResource resource;

	BgDownloadSuccessTask(BgDownloadCallback bgDownloadCallback,
			AbstractMessageHandler callback, BgResource r) {
		owner = bgDownloadCallback;
		this.callback = callback;
		this.resource = r;
	}

	@Override
	public final void run() {
		callback.reset();
		resource.setDownloadStatus("downloaded");
		ResourceCache.getInstance(owner.owner.context).postAddDownloading(
				resource);
		callback.handleMessage("screen_bg_loaded");
	}
}
