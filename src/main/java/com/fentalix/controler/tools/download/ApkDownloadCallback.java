package com.fentalix.controler.tools.download;

/** The callbacks of an APK download (MultiFunDownload). */
public interface ApkDownloadCallback extends DownloadCallback {
	/** The downloaded APK has been installed. */
	void onInstall(DownloadTask task);

	/** The download opened another activity (the installer). */
	void onStartActivity(DownloadTask task);
}
