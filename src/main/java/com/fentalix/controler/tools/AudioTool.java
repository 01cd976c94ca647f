package com.fentalix.controler.tools;

import android.content.Context;

import com.fentalix.controler.tools.settings.SettingsManager;

/** The app's sound setting. */
public final class AudioTool {
	private static AudioTool instance;
	private Context context;

	public static AudioTool getInstance(Context context) {
		if (instance == null) {
			instance = new AudioTool();
			instance.context = context.getApplicationContext();
		}
		return instance;
	}

	public boolean isSoundEnabled() {
		return SettingsManager.getInstance(context).getBoolean("sound_switcher");
	}
}
