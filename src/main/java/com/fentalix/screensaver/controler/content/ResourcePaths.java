package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.os.Environment;

import com.fentalix.controler.tools.settings.SettingsManager;

/** Where the app keeps its files. Paths have no trailing slash, except getBasePath. */
public final class ResourcePaths {

	/** Shared by every variant of the app, on external storage. */
	public static String getBasePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/.fentalix/";
	}

	public static String getDataDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	/** The picked and cropped picture. */
	public static String getCropPicturePath(Context context) {
		return context.getCacheDir().getAbsolutePath() + "/crop.jpg";
	}

	public static String getWallpaperFilePath(Context context) {
		return getDataDir(context) + "/wallpaper/current.jpg";
	}

	/** The folder of the current lock-screen theme. */
	public static String getSavePath(Context context) {
		return getDataDir(context) + "/screen/current";
	}

	/** The downloaded themes: a folder and a listing (ID.json) each. */
	public static String getThemeDir(Context context) {
		return getDataDir(context) + "/screen/themes";
	}

	/** The server's preview of a theme, which a deleted theme shows again. */
	public static String getSmallPicture(CommonResource resource, Context context) {
		return SettingsManager.getInstance(context).getString("server_host") + "/theme/" + resource.getResourceId() + "/preview.png";
	}

	/** The record of applied themes (DataRecorder). */
	public static String getDataPath(Context context) {
		return getDataDir(context) + "/record.txt";
	}

	public static String getBgDir(Context context) {
		return getDataDir(context) + "/bg/small";
	}

	public static String getBgBigDir(Context context) {
		return getDataDir(context) + "/bg/big";
	}

	public static String getBgBigPath(BgResource resource, Context context) {
		return getBgBigDir(context) + "/" + resource.getName() + ".jpg";
	}

	public static String getBgSmallPath(BgResource resource, Context context) {
		return getBgDir(context) + "/" + resource.getName() + ".jpg";
	}

	public static String getWallpaperDir(Context context) {
		return getDataDir(context) + "/wallpapers";
	}

	public static String getWallpaperBigPath(WallpaperResource resource, Context context) {
		return getWallpaperDir(context) + "/" + resource.getName() + ".jpg";
	}

	/** Not a .jpg of the wallpaper folder, which lists the downloaded wallpapers. */
	public static String getWallpaperSmallPath(WallpaperResource resource, Context context) {
		return getWallpaperDir(context) + "/previews/" + resource.getName() + ".png";
	}

	public static String getLiveWallpaperPath(Context context) {
		return getDataDir(context) + "/wallpaper/live.jpg";
	}
}
