package com.fentalix.screensaver.view.saver.display;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen the lock layer fills, and the design size that theme coordinates are given in. */
public final class DisplayInfo {
	public static final int DESIGN_WIDTH = 480;
	public static final int DESIGN_HEIGHT = 800;
	public static int screenWidth;
	public static int screenHeight;

	public static void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
}
