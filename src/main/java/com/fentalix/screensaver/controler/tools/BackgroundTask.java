package com.fentalix.screensaver.controler.tools;

import android.content.Context;

import com.fentalix.controler.tools.update.UpdateManager;

/** Starts the update over from its check (ScreenSaverManager.startUpdate, after a download error). */
final class BackgroundTask implements Runnable {
	private Context context;

	BackgroundTask(ScreenSaverUtils utils, Context context) {
		this.context = context;
	}

	public final void run() {
		UpdateManager.checkUpdate(context, "dasi");
	}
}
