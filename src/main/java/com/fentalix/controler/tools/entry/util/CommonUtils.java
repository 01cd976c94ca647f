package com.fentalix.controler.tools.entry.util;

import android.content.Context;
import android.graphics.Bitmap;

/** The wallpaper screen's names for two BitmapDecoder helpers. */
public final class CommonUtils {
	public static boolean isNetworkAvailable(Context context) {
		return BitmapDecoder.getNetworkType(context) != 0;
	}

	public static Bitmap decodeBitmap(String path, int width, int height) {
		return BitmapDecoder.decodeFile(path, width, height);
	}
}
