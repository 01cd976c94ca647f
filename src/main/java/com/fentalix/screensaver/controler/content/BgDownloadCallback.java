/*
 * Relays the download events for one big background picture. Start marks the resource as
 * downloading and broadcasts a start event. Progress stores the percent on the resource and
 * broadcasts it. The final result posts a success or failure runnable to the loader's main-looper
 * handler, which then reports to the caller's message handler.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;
import com.fentalix.screensaver.controler.tools.AbstractTask;

final class BgDownloadCallback extends AbstractTask {

	final BgResourceLoader owner;
	private final DownloadTask request;
	private final BgResource resource;
	private final AbstractMessageHandler callback;

	BgDownloadCallback(BgResourceLoader resourceLoader,
			DownloadTask request, BgResource resource,
			AbstractMessageHandler callback) {
		owner = resourceLoader;
		this.request = request;
		this.resource = resource;
		this.callback = callback;
	}

	@Override
	public final void execute() {
		resource.setDownloadStatus("downloading");
		ScreenSaverHelper.getInstance(owner.context).broadcastId(
				"screen_bg_load_start", resource.getName(), null,
				false);
	}

	@Override
	public final void executeWith(Object... args) {
		int progress = ((Integer) args[0]).intValue();
		// The resource is read from the request tag, not the field; loadBigPicture sets both to
		// the same object.
		BgResource resource = (BgResource) request.tag;
		resource.setProgress(progress + "");

		ScreenSaverHelper.getInstance(owner.context).broadcastId(
				"screen_bg_load_progress", resource.getName(),
				progress + "", false);
	}

	@Override
	public final void dispatch(Object... args) {
		// args[1] is the result code: zero goes to the success task, any other code to the failure
		// task.
		if (((Integer) args[1]).intValue() == 0) {
			BgResource r = (BgResource) request.tag;
			owner.handler.post(new BgDownloadSuccessTask(this, callback, r));
		} else {
			owner.handler.post(new BgDownloadFailureTask(this, callback));
		}
	}

}
