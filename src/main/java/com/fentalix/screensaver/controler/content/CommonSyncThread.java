package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/** Reads the local themes (the default one and the downloaded ones) into list "-2" of ResourceCache. */
final class CommonSyncThread extends Thread {
	private final CommonResourceManager manager;
	private final Context context;

	CommonSyncThread(CommonResourceManager manager, Context context) {
		this.manager = manager;
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		final ArrayList themes = manager.localThemes();
		// ResourceCache's lists are changed on the main thread only.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (Object theme : themes)
					ResourceCache.getInstance(context).addResourceToList("-2", (CommonResource) theme);
				ScreenSaverHelper.getInstance(context).broadcastId("screen_local_resource_loaded", null, "-2", false);
			}
		});
	}
}
