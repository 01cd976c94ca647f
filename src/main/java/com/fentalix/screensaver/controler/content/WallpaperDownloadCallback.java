/*
 * Reports one wallpaper download: execute marks the resource "downloading" and broadcasts its
 * start, executeWith broadcasts each progress value under the resource's id, and dispatch posts
 * the result to the manager's handler as a WallpaperDownloadDone.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.screensaver.controler.tools.AbstractTask;

final class WallpaperDownloadCallback extends AbstractTask {
	final ContentManager manager;
	private final WallpaperResource resource;

	WallpaperDownloadCallback(ContentManager manager, WallpaperResource resource) {
		this.manager = manager;
		this.resource = resource;
	}

	@Override
	public final void execute() {
		resource.setDownloadStatus("downloading");
		ScreenSaverHelper.getInstance(manager.context).broadcastId("screen_wallpaper_load_start", this.resource.getId(), null,false);

	}

	@Override
	public final void executeWith(Object... params) {
	    // params[0] must be an Integer, else the cast throws; it is sent as a string.
	    ScreenSaverHelper.getInstance(manager.context).broadcastId("screen_wallpaper_load_progress", this.resource .getId(),(Integer) params[0]+"",false);
	}

	/**
	 * Hands the result to the manager's handler through WallpaperDownloadDone.
	 */
	@Override
	public final void dispatch(Object... result) {
		/*
		 * 将连接操作的结果调度到UI线程上执行
		 * */
		manager.handler.post(new WallpaperDownloadDone(this, result, resource));
	}
}
