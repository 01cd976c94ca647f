/*
 * Keeps every MultiFunDownload made, keyed by its URL, in one application-wide map, and hands back
 * the same object for the same URL; getTask also creates one when none exists.
 */
package com.fentalix.controler.tools.download;

import android.content.Context;

import java.util.HashMap;

/** One MultiFunDownload per URL, so a running download is found again. */
public final class DownloadFactory {
	private static DownloadFactory instance;
	private Context context;
	private HashMap downloads = new HashMap();

	public static synchronized DownloadFactory getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadFactory();
			instance.context = context.getApplicationContext();
		}
		return instance;
	}

	public synchronized MultiFunDownload createDownload(String url) {
		MultiFunDownload download = (MultiFunDownload) downloads.get(url);
		// Callers asking for the same URL share this object and its callback, mode and running
		// state.
		if (download == null) {
			download = new MultiFunDownload(context, url);
			downloads.put(url, download);
		}
		return download;
	}

	public MultiFunDownload getTask(String url) {
		return createDownload(url);
	}
}
