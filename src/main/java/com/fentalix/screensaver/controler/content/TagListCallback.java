package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;
import com.fentalix.screensaver.controler.tools.AbstractTask;

import java.io.InputStream;

/**
 * Parses the downloaded stream into the tags of the manager and notifies the
 * handler.
 */
final class TagListCallback extends AbstractTask {

	/**
	 * Handles a tag list download for the manager. Start and progress events do nothing.
	 */
	private ContentManager owner;
	private final AbstractMessageHandler callback;

	TagListCallback(ContentManager manager,
			AbstractMessageHandler handler) {
		owner = manager;
		callback = handler;
	}

	@Override
	public final void execute() {
	}

	@Override
	public final void executeWith(Object... args) {
	}

	@Override
	public final void dispatch(Object... args) {
		// Only a zero result code replaces tags. On failure the earlier tags stay, and the
		// handler is still sent "-14".
		if (((Integer) args[1]).intValue() == 0) {
			owner.tags = AppUtils.parseTags((InputStream) args[0]);
		}
		callback.handleMessage("-14");
	}
}
