package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.os.Environment;

/** Where the app keeps its files. Paths have no trailing slash, except getBasePath. */
public final class ResourcePaths {

	/** Shared by every variant of the app, on external storage. */
	public static String getBasePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/.fentalix/";
	}

	public static String getDataDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	/** The picked and cropped picture (a file, despite the name). */
	public static String getCacheDir(Context context) {
		return context.getCacheDir().getAbsolutePath() + "/crop.jpg";
	}

	public static String getWallpaperFilePath(Context context) {
		return getDataDir(context) + "/wallpaper/current.jpg";
	}

	/** The folder of the current lock-screen theme. */
	public static String getSavePath(Context context) {
		return getDataDir(context) + "/screen/current";
	}

	public static String getLiveWallpaperPath(Context context) {
		return getDataDir(context) + "/wallpaper/live.jpg";
	}
}
