package com.fentalix.controler.tools.entry.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.view.saver.core.LockScreenManager;
import com.fentalix.screensaver.view.content.utils.ViewUtils;
import com.fentalix.screensaver.view.saver.extend.ScreenSaverActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/** Small static helpers of the entry and download code. */
public final class AppUtils {

	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The name, without ".apk", that a downloaded APK is saved under. */
	public static String getFileName(String url) {
		return md5(url);
	}

	/** 0 none, 2 Wi-Fi, 1 another network. */
	public static int getNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return 0;
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
	}

	public static boolean isNetworkAvailable(Context context) {
		return ViewUtils.isNetworkConnected(context);
	}

	public static boolean isInstalled(Context context, String packageName) {
		try {
			return packageName != null && context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (Exception e) {
			return false;
		}
	}

	/** The file is a whole APK that the installer can read. */
	public static boolean isApkReady(Context context, String path) {
		return new File(path).isFile() && context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		return isInstalled(context, packageName);
	}

	public static boolean isApkAvailable(Context context, String path) {
		return isApkReady(context, path);
	}

	/** The app's launcher intent; null when it is not installed. */
	public static Intent getLaunchIntent(Context context, String packageName) {
		return packageName == null ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
	}

	public static void installApk(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** (-1, -1) keeps the full size; null for a missing or bad file. */
	public static Bitmap decodeFile(String path, int w, int h) {
		try {
			return decodeStream(new FileInputStream(path), w, h);
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap decodeStream(InputStream in, int w, int h) {
		return com.fentalix.controler.tools.entry.bitmap.BitmapDecoder.decode(in, w, h);
	}

	/** A JSON array answered by the content server; empty when it does not parse. */
	public static JSONArray readJsonArray(InputStream in) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;)
				bytes.write(buffer, 0, n);
			in.close();
			return new JSONArray(bytes.toString("UTF-8"));
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	/** The background list: name, smallPicture and bigPicture of each, with their local paths. */
	public static ArrayList parseBgList(InputStream in, Context context) {
		ArrayList list = new ArrayList();
		JSONArray items = readJsonArray(in);
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			BgResource resource = new BgResource();
			resource.setName(item.optString("name"));
			resource.setSmallPicture(item.optString("smallPicture"));
			resource.setBigPicture(item.optString("bigPicture"));
			resource.setSmallPicturePath(ResourcePaths.getBgSmallPath(resource, context));
			resource.setBigPicturePath(ResourcePaths.getBgBigPath(resource, context));
			if (new File(resource.getBigPicturePath()).exists())
				resource.setDownloadStatus("downloaded");
			list.add(resource);
		}
		return list;
	}

	public static String[] parseTags(InputStream in) {
		JSONArray items = readJsonArray(in);
		String[] tags = new String[items.length()];
		for (int i = 0; i < tags.length; i++)
			tags[i] = items.optString(i);
		return tags;
	}

	/** The background list's page on the content server. */
	public static String buildListUrl(int page, int pageSize) {
		return SettingsManager.getInstance(null).getString("server_host") + "/backgrounds?page=" + page + "&size=" + pageSize;
	}

	/** The pictures (.jpg, .png) under dir, leaving out the folder excludeDir. */
	public static List findPictures(String dir, String excludeDir) {
		List pictures = new ArrayList();
		File[] files = new File(dir).listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.isDirectory() && !file.getPath().equals(excludeDir))
				pictures.addAll(findPictures(file.getPath(), excludeDir));
			else if (file.getName().matches(".*\\.(jpg|png)"))
				pictures.add(file.getPath());
		}
		return pictures;
	}

	/** The manifest's meta-data value; "0" when there is none. */
	public static String getPreference(Context context, String key) {
		String value = ViewUtils.getMetaData(context, key);
		return value == null ? "0" : value;
	}

	/** The file's text; null when it is missing. */
	public static String readFile(String path) {
		try {
			return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public static void writeFile(String path, String text, boolean append) {
		new File(path).getParentFile().mkdirs();
		try (java.io.FileWriter out = new java.io.FileWriter(path, append)) {
			out.write(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int countOccurrences(String text, String token) {
		int count = 0;
		for (int i = text.indexOf(token); i >= 0; i = text.indexOf(token, i + token.length()))
			count++;
		return count;
	}

	/** Brings the lock screen forward. */
	public static void launchHome(Context context) {
		context.startActivity(new Intent(context, ScreenSaverActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		LockScreenManager.getInstance(context).onShow();
	}

	/** The MAIN/HOME activities (ResolveInfo). */
	public static List queryHomeActivities(Context context) {
		return context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
	}
}
