/*
 * Handles the finished background-list request and ignores its start and progress events. On a
 * zero result code the stream is parsed into BgResource entries. A non-empty list is saved by a
 * BgListSaveTask on the loader's main-looper handler, and an empty one broadcasts a
 * no-more-resources event. With a non-zero code nothing happens here, and the caller's handler is
 * not called.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;
import com.fentalix.screensaver.controler.tools.AbstractTask;

import java.io.InputStream;
import java.util.ArrayList;

final class BgListLoadCallback extends AbstractTask {

	private final AbstractMessageHandler callback;
	final BgResourceLoader owner;

	BgListLoadCallback(BgResourceLoader resourceLoader,
			AbstractMessageHandler callback) {
		this.owner = resourceLoader;
		this.callback = callback;
	}

	@Override
	public final void execute() {

	}

	@Override
	public final void executeWith(Object... args) {

	}

	@Override
	public final void dispatch(Object... args) {
		if (((Integer) args[1]).intValue() == 0) {
			ArrayList list = AppUtils.parseBgList((InputStream) args[0],
					owner.context);
			if (list.size() != 0) {
				owner.handler.post(new BgListSaveTask(this, list, callback));
			} else {
				ScreenSaverHelper.getInstance(owner.context).broadcastId(
						"screen_resource_nomore", null, "-7", false);
			}
		}
	}
}
