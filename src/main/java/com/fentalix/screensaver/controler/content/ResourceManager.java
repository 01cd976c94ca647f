package com.fentalix.screensaver.controler.content;

import android.content.Context;

/** The wallpaper list's other name for ScreenSaverContent. */
public final class ResourceManager {
	public static ScreenSaverContent getInstance(Context context) {
		return ScreenSaverContent.getInstance(context);
	}
}
