package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.screensaver.controler.tools.AbstractTask;

final class DownloadCallback extends AbstractTask {
	final ContentManager loader;
	private final AdResource resource;

	DownloadCallback(ContentManager cl, AdResource r) {
		loader = cl;
		resource = r;
	}

	@Override
	public final void execute() {
		// Marks the resource as downloading before announcing the start.
		resource.setDownloadStatus("downloading");
		ScreenSaverHelper.getInstance((Context) loader.context).broadcastId("screen_wallpaper_load_start", this.resource.getId(), null,false);

	}

	@Override
	public final void executeWith(Object... params) {
	    // params[0] must be an Integer; it is broadcast as its decimal string.
	    ScreenSaverHelper.getInstance((Context) loader.context).broadcastId("screen_wallpaper_load_progress", this.resource .getId(),(Integer) params[0]+"",false);
	}

	/**
	 * Hands the result to the loader's handler through WallpaperDownloadDone.
	 */
	@Override
	public final void dispatch(Object... result) {
		/*
		 * 将连接操作的结果调度到UI线程上执行
		 * */
		loader.handler.post(new WallpaperDownloadDone(this, result, resource));
	}
}
