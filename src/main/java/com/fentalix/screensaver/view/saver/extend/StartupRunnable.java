package com.fentalix.screensaver.view.saver.extend;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.screensaver.view.saver.core.LockScreenManager;

/** After the app was updated (the receiver's "isupdated"), arms the lock again. */
final class StartupRunnable implements Runnable {
	private final ScreenSaverActivity activity;

	StartupRunnable(ScreenSaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SharedPreferences prefs = activity.getSharedPreferences("screensaver", Context.MODE_PRIVATE);
		if (!prefs.getBoolean("isupdated", false))
			return;
		prefs.edit().remove("isupdated").commit();
		LockScreenManager manager = LockScreenManager.getInstance(activity.getApplicationContext());
		manager.stop();
		manager.start();
	}
}
