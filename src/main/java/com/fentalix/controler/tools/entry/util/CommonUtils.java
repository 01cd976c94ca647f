package com.fentalix.controler.tools.entry.util;

import android.content.Context;
import android.graphics.Bitmap;

/** The wallpaper screen's network check and picture decoding. */
public final class CommonUtils {
	public static boolean isNetworkAvailable(Context context) {
		return AppUtils.getNetworkType(context) != 0;
	}

	public static Bitmap decodeBitmap(String path, int width, int height) {
		return AppUtils.decodeFile(path, width, height);
	}
}
