/*
 * Stores one white-user flag in a private SharedPreferences file, with file and key both named
 * white_user, through a lazily created singleton.
 */
package com.fentalix.da.wrapper;

import android.content.Context;
import android.content.SharedPreferences;

/** Whether the ad platform's online config marks this user white; kept across starts. */
public class WhiteUserChecker {
	private static WhiteUserChecker instance;
	private SharedPreferences prefs;

	public static synchronized WhiteUserChecker getInstance(Context context) {
		if (instance == null) {
			instance = new WhiteUserChecker();
			// Using the application context keeps the singleton from holding on to an activity.
			instance.prefs = context.getApplicationContext().getSharedPreferences("white_user", Context.MODE_PRIVATE);
		}
		return instance;
	}

	public boolean isWhiteUser() {
		return prefs.getBoolean("white_user", false);
	}

	public void markWhiteUser() {
		// commit writes synchronously, so the flag is on disk when this returns.
		prefs.edit().putBoolean("white_user", true).commit();
	}

	public void clearWhiteUser() {
		prefs.edit().putBoolean("white_user", false).commit();
	}
}
