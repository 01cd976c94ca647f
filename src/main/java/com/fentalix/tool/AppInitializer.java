package com.fentalix.tool;

import android.content.Context;

import com.fentalix.controler.tools.AudioTool;
import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.controler.tools.settings.SettingsManager;

/** Creates the stores that the lock screen's parts read through getInstance(null), and counts the run (AudioTool). */
public class AppInitializer {
	public AppInitializer(Context context) {
		SettingsManager.getInstance(context);
		InforCenter.getInstance(context);
		AudioTool.getInstance(context);
	}
}
