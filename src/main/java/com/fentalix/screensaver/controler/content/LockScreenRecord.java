package com.fentalix.screensaver.controler.content;

import android.content.Context;

/** The id of the theme the user set as the lock screen, kept across restarts. */
public final class LockScreenRecord {
	private static LockScreenRecord instance;
	private Context context;

	public static LockScreenRecord getInstance(Context context) {
		if (instance == null)
			instance = new LockScreenRecord();
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void setResourceId(String id) {
		context.getSharedPreferences("lock_screen_record", Context.MODE_PRIVATE).edit().putString("resource_id", id).commit();
	}

	/** null when none was set. */
	public String getResourceId() {
		return context.getSharedPreferences("lock_screen_record", Context.MODE_PRIVATE).getString("resource_id", null);
	}
}
