package com.fentalix.controler.tools.download;

import java.io.InputStream;

/**
 * Called on the download thread. Result codes of onDownloadOver: 0 success, 12 server error,
 * 13 network or download error, 14 cancelled.
 */
public interface DownloadCallback {
	void onDownloadStart(DownloadTask task);

	void onDownloadRefresh(DownloadTask task, int percent);

	void onDownloadPause(DownloadTask task);

	void onDownloadOver(int code, DownloadTask task, InputStream stream);
}
