package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.controler.tools.settings.SettingsManager;

/** The address of the "look for updates" page on the content server. */
public final class UpdateUriProvider {
	public static String getUpdateUri(Context context) {
		return SettingsManager.getInstance(context).getString("server_host") + "/update.html?product=dasi";
	}
}
