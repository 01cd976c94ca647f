/*
 * Singleton helper that connects the screensaver to Android services. It saves and restores state
 * bundles through ResourceStateSaver, sends broadcasts carrying resource values or ids, exports
 * the current system wallpaper to a file, and starts image picking and cropping.
 * scanPendingDeletes and deletePendingPackages work as a pair: the scan fills a static list of
 * installed packages that have an entry under the base path and deletes entries for packages that
 * are not installed. The delete pass then opens the uninstall screen for each queued package and
 * removes its entry.
 */
package com.fentalix.screensaver.controler.content;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.fentalix.controler.tools.entry.image.ImageCropper;
import com.fentalix.screensaver.controler.tools.ScreenSaverUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class ScreenSaverHelper {
	private Context context;
	private static ArrayList pendingDeletes = new ArrayList();
	private static ScreenSaverHelper instance;

	private ScreenSaverHelper(Context context) {
		this.context = context;
		// Fills the static ResourceConfig.dataDir as a side effect, so that value is set only once
		// the first instance exists.
		ResourceConfig.dataDir = ResourcePaths.getDataDir(this.context);
	}

	/**
	 * Only the first caller's context is kept and used for every later call.
	 */
	public static ScreenSaverHelper getInstance(Context context) {
		if (instance == null)
			instance = new ScreenSaverHelper(context);
		return instance;
	}

	public final String getCropPicturePath() {
		return ResourcePaths.getCropPicturePath(context);
	}

	public final void sendBundle(Bundle messageBundle) {
		ResourceStateSaver.getInstance(context).save(messageBundle);
	}

	/**
	 * The intent is limited to this app's package, unlike the one from broadcastId. A null value
	 * or description leaves that extra out.
	 */
	public final void broadcastValue(String action, Parcelable v, String description) {
		Intent intent = new Intent();
		intent.setAction(action);
		if (v != null) {
			intent.putExtra("value", v);
		}

		if (description != null) {
			intent.putExtra("description", description);
		}
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * The intent has no package restriction; id and value are optional extras, while isauto is
	 * always added.
	 */
	public final void broadcastId(String action, String id, String value,
			boolean isauto) {
		Intent intent = new Intent();
		intent.setAction(action);
		if (id != null) {
			intent.putExtra("id", id);
		}
		if (value != null) {
			intent.putExtra("value", value);
		}
		intent.putExtra("isauto", isauto);
		context.sendBroadcast(intent);
	}

	public final void processBundle(Bundle messageBundle) {
		ResourceStateSaver stateSaver = ResourceStateSaver.getInstance(context);
		stateSaver.restore(messageBundle);
	}

	/**
	 * If the live wallpaper service is running, returns its path without writing anything.
	 * Otherwise it writes the system wallpaper as a full-quality JPEG and returns that file's
	 * path, including when writing failed and was only logged. The parameter context drives the
	 * service check and WallpaperManager, while paths come from the helper's own context.
	 */
	public final String getWallpaperPath(Context context) {
		if (ScreenSaverUtils.isWallpaperServiceRunning(context)) {
			return ResourcePaths.getLiveWallpaperPath(this.context);
		}
		WallpaperManager wm = WallpaperManager.getInstance(context);
		File wpFile = new File(ResourcePaths.getWallpaperFilePath(this.context));
		// Creates missing parent directories so the FileOutputStream can open the file.
		wpFile.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(wpFile);
			((BitmapDrawable) wm.getDrawable()).getBitmap().compress(
					android.graphics.Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing again here covers the case where compress or flush threw before the first
			// close; a second close on FileOutputStream has no effect.
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}
		return ResourcePaths.getWallpaperFilePath(this.context);
	}

	public final void choosePicture(Activity activity) {
		pickImage(activity);
	}

	/**
	 * The context must be an Activity because it is cast to start the picker; the result returns
	 * to that activity with request code 21.
	 */
	public static void pickImage(Context context) {
		Intent intent = new Intent("android.intent.action.PICK", null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		((Activity) context).startActivityForResult(intent, 21);
	}

	public static void launchForResult(Context context, int type,
			Intent prevIntent, int requestCode, int resultCode) {
		ImageCropper.launch(context, type, prevIntent, requestCode, resultCode);
	}

	/**
	 * For each queued package that is no longer installed, only its entry under the base path is
	 * deleted. For an installed one, the system uninstall screen is opened and the entry is
	 * deleted right away, before the user answers. File.delete removes only a file or an empty
	 * directory, and the static list is not cleared here.
	 */
	public static void deletePendingPackages(Activity activity) {
		for (Iterator i = pendingDeletes.iterator(); i.hasNext();) {
			String pkg = (String) i.next();
			try {
				activity.getPackageManager().getPackageInfo(pkg, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				File file = new File(ResourcePaths.getBasePath() + pkg);
				file.delete();
				continue;
			}
			Uri packageUri = Uri.fromParts("package", pkg, null);
			activity.startActivity(new Intent("android.intent.action.DELETE",
					packageUri));
			File file = new File(ResourcePaths.getBasePath() + pkg);
			file.delete();
		}

	}

	/**
	 * Does anything only when the package name equals the one checked below; for any other package
	 * name it returns false. It resets the static list, makes sure this app's own directory exists
	 * under the base path, and examines every other entry there. It returns true when at least one
	 * package was queued.
	 */
	public static boolean scanPendingDeletes(Context context) {
		PackageInfo pi = null;
		if (context.getPackageName().equals("com.fentalix.screensaver.publish")) {
			pendingDeletes = new ArrayList();
			File tempFile = new File(ResourcePaths.getBasePath()
					+ context.getPackageName());
			if (!tempFile.exists()) {
				tempFile.mkdirs();
			}
			File baseDir = new File(ResourcePaths.getBasePath());
			// list returns null when the base path is not a readable directory; then nothing is
			// queued and the method returns false.
			String files[] = baseDir.list();
			if (files != null) {
				String names[] = files;
				int count = names.length;
				for (int index = 0; index < count; index++) {
					String pkg = names[index];
					if (!context.getPackageName().equals(pkg)) {
						pi = null;
						try {
							pi = context.getPackageManager().getPackageInfo(pkg,
									0);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (pi != null)
							pendingDeletes.add(pkg);
						else {
							File file = new File(ResourcePaths.getBasePath() + pkg);
							file.delete();
						}
					}
				}

			}
			if (pendingDeletes.size() != 0)
				return true;
			else
				return false;
		} else {
			return false;
		}
	}
}
