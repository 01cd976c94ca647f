/*
 * Serves as the single download listener for a loader and forwards each event to the AbstractTask
 * in the request's callback field, so every request needs one. Start maps to execute, progress to
 * executeWith with the percent, and completion to dispatch with the stream and result code. For
 * codes 12 and 13 it also broadcasts an error event named after the tagged resource.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.screensaver.controler.tools.AbstractTask;

import java.io.InputStream;

/**
 * A callback handle the download progress of these resources.
 *
 */
final class BgDownloadListener implements DownloadListener {

	private BgResourceLoader owner;

	BgDownloadListener(BgResourceLoader resourceLoader) {
		owner = resourceLoader;
	}

	@Override
	public final void onDownloadOver(int resultCode, DownloadTask request,
			InputStream inputStream) {
		BgResource resource = (BgResource) request.tag;
		((AbstractTask) request.callback).dispatch(
				new Object[] { inputStream, Integer.valueOf(resultCode) });

		// Other non-zero codes broadcast nothing here; dispatch has already received them.
		if (0 != resultCode) {
			if (resultCode == 12) {
				ScreenSaverHelper.getInstance(owner.context).broadcastId(
						"server_err", resource.getName(),
						"-7", false);
			} else if (resultCode == 13) {
				ScreenSaverHelper.getInstance(owner.context).broadcastId(
						"download_err", resource.getName(),
						"-7", false);
			}
		}
	}

	@Override
	public final void onDownloadPause(DownloadTask request) {
	}

	@Override
	public final void onDownloadRefresh(DownloadTask request,
			int percent) {
		((AbstractTask) request.callback)
				.executeWith(new Object[] { Integer.valueOf(percent) });
	}

	@Override
	public final void onDownloadStart(final DownloadTask request) {
		((AbstractTask) request.callback).execute();
	}
}
