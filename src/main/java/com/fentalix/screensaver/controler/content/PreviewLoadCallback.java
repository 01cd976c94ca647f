/*
 * Download listener for one wallpaper preview; execute and executeWith do nothing, so dispatch
 * does all the work. On result code 0 it decodes the stream from result[0]. If a bitmap comes out,
 * it caches a soft reference and registers the wallpaper for recycling. It then broadcasts the
 * preview-loaded id even when decoding gave no bitmap. Any other code is ignored.
 */
package com.fentalix.screensaver.controler.content;

import android.graphics.Bitmap;

import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.screensaver.controler.tools.AbstractTask;

import java.io.InputStream;
import java.lang.ref.SoftReference;

final class PreviewLoadCallback extends AbstractTask {
	private PreviewLoader previewLoader;
	private final WallpaperResource resource;
	PreviewLoadCallback(PreviewLoader loader, WallpaperResource wallpaper) {
		previewLoader = loader;
		resource = wallpaper;
	}
	@Override
	public final void execute() {

	}

	@Override
	public final void executeWith(Object... params) {

	}

	@Override
	public final void dispatch(Object... result) {
		// result[1] must be an Integer code and result[0] an InputStream; a wrong type throws
		// ClassCastException.
		if (((Integer) result[1]).intValue() == 0) {
			Bitmap bitmap = AppUtils.decodeStream((InputStream) result[0], -1, -1);
			if (null != bitmap) {
				ResourceCache.getInstance(previewLoader.contentLoader.context).getWallpaperBitmapCache().put(this.resource, new SoftReference<Bitmap>(bitmap));
			
				ResourceCache.getInstance(previewLoader.contentLoader.context).addWallpaperToRecycle(resource);
			}
			ScreenSaverHelper.getInstance(previewLoader.contentLoader.context).broadcastId("screen_wallpaper_preview_loaded", this.resource.getId(), null,false);
		}
	}
}
