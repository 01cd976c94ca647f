package com.fentalix.screensaver.controler.content;

import android.content.Context;

/** The id of the lock screen in use ("" for none), the label of the unlock statistic. */
public final class ScreenInfoProvider {
	private static ScreenInfoProvider instance;
	private Context context;

	public static ScreenInfoProvider getInstance(Context context) {
		if (instance == null)
			instance = new ScreenInfoProvider();
		instance.context = context.getApplicationContext();
		return instance;
	}

	public String getCurrentScreenId() {
		String id = LockScreenRecord.getInstance(context).getResourceId();
		return id == null ? "" : id;
	}
}
