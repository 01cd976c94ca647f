package com.fentalix.screensaver.controler.tools;

import android.content.Context;

import com.fentalix.controler.tools.update.UpdateManager;

/** Starts the update over from its check (ScreenSaverManager.startUpdate, after a download error). */
final class UpdateCheckTask implements Runnable {
	private Context context;

	UpdateCheckTask(ScreenSaverUtils utils, Context context) {
		this.context = context;
	}

	public final void run() {
		UpdateManager.checkUpdate(context, "dasi");
	}
}
