/*
 * Checks a server for a newer app version on a background thread, downloads the APK into the app's
 * download folder and then starts the install. One static listener, set through setListener,
 * receives every result. The check reads that listener once at its start, while the download
 * callbacks read it afresh each time.
 */
package com.fentalix.controler.tools.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadCenter;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.controler.tools.storage.FolderSelector;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * Asks the content server for the product's newest version (version, name, url) and downloads the
 * APK, reporting to the listener.
 */
public final class UpdateManager {
	private static UpdateListener listener;

	public static void setListener(UpdateListener updateListener) {
		listener = updateListener;
	}

	public static void checkUpdate(final Context context, final String product) {
		new Thread() {
			public void run() {
				// Read once so the whole check reports to the same listener even if setListener
				// runs meanwhile; its callbacks arrive on this background thread, not the main
				// one.
				UpdateListener l = listener;
				UpdateInfo info = new UpdateInfo();
				try {
					String host = SettingsManager.getInstance(context).getString("server_host");
					// The host comes from the setting server_host, and the reply is parsed as Java
					// properties with the keys version, name and url.
					HttpURLConnection conn = (HttpURLConnection) new URL(host + "/update?product=" + product).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					Properties answer = new Properties();
					InputStream in = conn.getInputStream();
					answer.load(new java.io.InputStreamReader(in, "UTF-8"));
					in.close();
					// A missing version gives 0. A non-numeric one throws NumberFormatException,
					// which the catch turns into onCheckFailed, as it does any network or read
					// error.
					info.key = Integer.parseInt(answer.getProperty("version", "0"));
					info.id = answer.getProperty("name");
					info.value = answer.getProperty("url");
				} catch (Exception e) {
					if (l != null)
						l.onCheckFailed();
					return;
				}
				if (l == null)
					return;
				// Stays 0 if the package lookup fails, so the listener then compares the server's
				// version with 0.
				int local = 0;
				try {
					local = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				} catch (Exception e) {
				}
				if (l.shouldUpdate(local, info.key))
					l.onHasUpdate(info);
				else
					l.onNoUpdate();
			}
		}.start();
	}

	/** Downloads the APK at url (resuming a partial file) and opens the installer. */
	public static void download(final Context context, String url) {
		DownloadTask task = new DownloadTask();
		task.url = url;
		// FolderSelector has no sub-folder here, so the file sits directly in the download folder
		// and every download reuses update.apk.
		task.savePath = new FolderSelector().getDownloadFolder(context) + "/update.apk";
		DownloadManager.getInstance().download(task, new DownloadCallback() {
			public void onDownloadStart(DownloadTask t) {
			}

			public void onDownloadRefresh(DownloadTask t, int percent) {
				if (listener != null)
					listener.onProgress(percent);
			}

			public void onDownloadPause(DownloadTask t) {
			}

			public void onDownloadOver(int code, DownloadTask t, InputStream stream) {
				// Code 0 is success; any other code reports onDownloadError and skips installing.
				if (code != 0) {
					if (listener != null)
						listener.onDownloadError();
					return;
				}
				if (listener != null)
					listener.onDownloadEnd();
				AppUtils.installApk(context, t.savePath);
			}
		});
	}

	public static void sendNotice(Context context, String title) {
		sendNotice(context, title, null);
	}

	/** The app's notice; a tap sends tap (when given). */
	public static void sendNotice(Context context, String title, android.app.PendingIntent tap) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = DownloadCenter.notification(context, "update", "更新");
		// The id is always 1, so each notice replaces the previous one instead of stacking.
		nm.notify(1, builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setContentTitle(title).setContentIntent(tap).setAutoCancel(true).build());
	}
}
