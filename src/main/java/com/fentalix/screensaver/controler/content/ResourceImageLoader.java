package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.graphics.Bitmap;

/** The theme detail screen's name for ScreenSaverContent's preview loading. */
public final class ResourceImageLoader {
	private static ResourceImageLoader instance;
	private Context context;

	public static ResourceImageLoader getInstance(Context context) {
		if (instance == null)
			instance = new ResourceImageLoader();
		instance.context = context.getApplicationContext();
		return instance;
	}

	public Bitmap loadCommonBitmapWithFlag(CommonResource resource, int width, int height, boolean autochange) {
		return ScreenSaverContent.getInstance(context).loadCommonBitmapWithFlag(resource, width, height, autochange);
	}
}
