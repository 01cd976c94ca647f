/*
 * Runs on a thread started by loadPreview to get a background's small picture. It first decodes
 * the local small-picture file at the requested size. If that gives no bitmap, it queues a
 * download to the same path through the loader's shared listener, and BgPreviewDownloadCallback
 * finishes the work. Otherwise it caches the bitmap softly, registers it for recycling and
 * broadcasts that the preview is loaded.
 */
package com.fentalix.screensaver.controler.content;

import android.graphics.Bitmap;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.controler.tools.entry.util.AppUtils;

import java.lang.ref.SoftReference;

final class BgPreviewLoadTask implements Runnable {
	/**
	 * Package-visible so BgPreviewDownloadCallback can reach the loader's context.
	 */
	BgResourceLoader owner;
	private final BgResource resource;
	private final int width;
	private final int height;

	BgPreviewLoadTask(BgResourceLoader resourceLoader, BgResource resource,
			int width, int height) {
		owner = resourceLoader;
		this.resource = resource;
		this.width = width;
		this.height = height;
	}

	@Override
	public final void run() {
		Bitmap bitmap = AppUtils.decodeFile(resource.getSmallPicturePath(),
				width, height);
		if (bitmap == null) {
			DownloadTask request = new DownloadTask();
			request.callback = new BgPreviewDownloadCallback(this, resource);
			request.tag = resource;
			request.url = resource.getSmallPicture();
			request.inMemory = false;
			request.savePath = resource.getSmallPicturePath();
			DownloadManager.getInstance().addTask(request, owner.downloadListener);
		} else {
			ResourceCache
					.getInstance(owner.context)
					.getBgBitmapCache()
					.put(resource, new SoftReference(bitmap));
			ResourceCache.getInstance(owner.context).addBgResourceToRecycle(
					resource);
			ScreenSaverHelper.getInstance(owner.context).broadcastId(
					"screen_bg_preview_loaded", resource.getName(),
					null, false);
		}
	}
}
