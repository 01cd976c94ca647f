package com.fentalix.controler.tools;

import android.content.Context;

import com.fentalix.controler.tools.settings.SettingsManager;

/** The app's sound setting, and this run's number (made at the app's start, which counts it). */
public final class AudioTool {
	private static AudioTool instance;
	private Context context;
	private int run;

	/** This run's number: 1 the first run; 0 before the app's start. */
	public static int getMode() {
		return instance == null ? 0 : instance.run;
	}

	public static AudioTool getInstance(Context context) {
		if (instance == null) {
			instance = new AudioTool();
			instance.context = context.getApplicationContext();
			SettingsManager settings = SettingsManager.getInstance(context);
			instance.run = settings.getInt("run_count") + 1;
			settings.putInt("run_count", instance.run);
		}
		return instance;
	}

	public boolean isSoundEnabled() {
		return SettingsManager.getInstance(context).getBoolean("sound_switcher");
	}
}
