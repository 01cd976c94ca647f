/*
 * Runs on the main-looper handler to store one parsed page of backgrounds. It resets the caller's
 * handler, updates or adds each BgResource in the cache in list order, and then sends the handler
 * "-7".
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;

import java.util.ArrayList;

final class BgListSaveTask implements Runnable {
	private BgListLoadCallback owner;
	private final AbstractMessageHandler callback;
	private final ArrayList bgList; // list of BgResource

	BgListSaveTask(BgListLoadCallback loadCallback, ArrayList list,
			AbstractMessageHandler handler) {
		owner = loadCallback;
		bgList = list;
		callback = handler;
	}

	@Override
	public final void run() {
		int size = bgList.size();
		callback.reset();
		for (int i = 0; i < size; i++) {
			ResourceCache cache = ResourceCache.getInstance(owner.owner.context);
			cache.updateOrAddBgResource((BgResource) bgList.get(i));
		}
		callback.handleMessage("-7");
	}
}
