/*
 * Wraps one DownloadTask for an APK and forwards the DownloadManager's callbacks to the caller's
 * ApkDownloadCallback. start submits the task unless it is already running or is left waiting for
 * forcing; pause and cancel set the task's stop field, and onDownloadPause or onDownloadOver
 * clears downloading so start works again. On success it first watches for the package install,
 * then reports the result, then opens the installer when autoStart is set.
 */
package com.fentalix.controler.tools.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.controler.tools.storage.FolderSelector;

import java.io.File;
import java.io.InputStream;

/**
 * The download of one APK (one object per URL, see DownloadFactory): pause, resume and cancel; when
 * done it opens the installer and reports the install. Download modes: 0 undecided, 1 visible,
 * 2 silent. Unless forced, it downloads only over Wi-Fi; a start refused for that waits until it is forced.
 */
public class MultiFunDownload implements DownloadCallback {
	private Context context;
	private DownloadTask task = new DownloadTask();
	private ApkDownloadCallback callback;
	private boolean autoStart = true;
	private boolean forceDownload = true;
	private int downloadMode;
	private volatile boolean downloading;
	private boolean pending;

	MultiFunDownload(Context context, String url) {
		this.context = context.getApplicationContext();
		task.url = url;
		task.tag = url;
		// The file name is AppUtils.getFileName of the URL plus ".apk", in the folder
		// FolderSelector picks for downloads.
		task.savePath = new FolderSelector().getDownloadFolder(context) + File.separator + AppUtils.getFileName(url) + ".apk";
	}

	/** Open the installer as soon as the file is there. */
	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

	public void setCallback(ApkDownloadCallback callback) {
		this.callback = callback;
	}

	public void setListener(ApkDownloadCallback listener) {
		setCallback(listener);
	}

	public void setNotifyEnabled(boolean enabled) {
		task.showNotification = enabled;
	}

	public int getDownloadMode() {
		return downloadMode;
	}

	public void setDownloadMode(int mode) {
		downloadMode = mode;
	}

	public void setForceDownload(boolean force) {
		forceDownload = force;
		if (force && pending)
			start();
	}

	public boolean isForceDownload() {
		return forceDownload;
	}

	public boolean isDownloading() {
		return downloading;
	}

	public void start() {
		if (downloading)
			return;
		// Without forcing, a network type other than 2 leaves the start pending;
		// setForceDownload(true) then calls start again.
		pending = !forceDownload && AppUtils.getNetworkType(context) != 2;
		if (pending)
			return;
		downloading = true;
		DownloadManager.getInstance().download(task, this);
	}

	public void pause() {
		// Outside a running download, pause and cancel do nothing.
		if (downloading)
			task.stop = DownloadManager.STOP_PAUSE;
	}

	public void cancel() {
		if (downloading)
			task.stop = DownloadManager.STOP_CANCEL;
	}

	public void onDownloadStart(DownloadTask t) {
		if (callback != null)
			callback.onDownloadStart(t);
	}

	public void onDownloadRefresh(DownloadTask t, int percent) {
		if (callback != null)
			callback.onDownloadRefresh(t, percent);
	}

	public void onDownloadPause(DownloadTask t) {
		// Cleared on the worker thread, which is why the field is volatile, so a later start can
		// submit the task again.
		downloading = false;
		if (callback != null)
			callback.onDownloadPause(t);
	}

	public void onDownloadOver(int code, DownloadTask t, InputStream stream) {
		downloading = false;
		// The install watch is registered before the installer opens, so the package-added
		// broadcast is not missed.
		if (code == 0)
			watchInstall();
		if (callback != null)
			callback.onDownloadOver(code, t, stream);
		if (code == 0 && autoStart) {
			AppUtils.installApk(context, t.savePath);
			if (callback != null)
				callback.onStartActivity(t);
		}
	}

	/** onInstall when the package of the downloaded file is added. */
	private void watchInstall() {
		android.content.pm.PackageInfo info = context.getPackageManager().getPackageArchiveInfo(task.savePath, 0);
		// An archive the package manager cannot read gives no package name, and so no onInstall.
		if (info == null)
			return;
		final String pkg = info.packageName;
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		context.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context ctx, Intent intent) {
				if (!pkg.equals(intent.getData().getSchemeSpecificPart()))
					return;
				// The receiver removes itself at the first broadcast for its package, so onInstall
				// comes once per watch.
				ctx.unregisterReceiver(this);
				if (callback != null)
					callback.onInstall(task);
			}
		}, filter);
	}
}
