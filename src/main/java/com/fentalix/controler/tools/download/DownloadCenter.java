package com.fentalix.controler.tools.download;

import android.content.Context;

/** Gives the download layer the application context (set up at the app's start). */
public final class DownloadCenter {
	static Context context;
	private static DownloadCenter instance;

	public static synchronized DownloadCenter getInstance(Context ctx) {
		if (instance == null) {
			instance = new DownloadCenter();
			context = ctx.getApplicationContext();
		}
		return instance;
	}
}
