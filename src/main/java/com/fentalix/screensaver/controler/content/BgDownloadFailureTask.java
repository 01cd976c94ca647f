/*
 * Runs on the loader's main-looper handler after a big-picture download fails: it sends the
 * caller's handler a null message, then shows a long toast with the loader's context.
 */
package com.fentalix.screensaver.controler.content;

import android.widget.Toast;
import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;

final class BgDownloadFailureTask implements Runnable {

	private BgDownloadCallback owner;
	private final AbstractMessageHandler callback;

	BgDownloadFailureTask(BgDownloadCallback bgDownloadCallback,
			AbstractMessageHandler callback) {
		owner = bgDownloadCallback;
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.handleMessage(null);
		Toast.makeText(owner.owner.context, "背景下载失败", Toast.LENGTH_LONG).show();
	}
}
