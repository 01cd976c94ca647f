/*
 * Finishes a small-picture download started by BgPreviewLoadTask and ignores start and progress
 * events. On a zero result code the stream is decoded at full size. The bitmap is cached as a soft
 * reference keyed by the resource, registered for recycling, and a preview-loaded event is
 * broadcast.
 */
package com.fentalix.screensaver.controler.content;

import android.graphics.Bitmap;
import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.screensaver.controler.tools.AbstractTask;

import java.io.InputStream;
import java.lang.ref.SoftReference;

final class BgPreviewDownloadCallback extends AbstractTask {

	private BgPreviewLoadTask owner;
	private final BgResource resource;

	BgPreviewDownloadCallback(BgPreviewLoadTask previewLoadTask,
			BgResource resource) {
		owner = previewLoadTask;
		this.resource = resource;
	}

	@Override
	public final void execute() {

	}

	@Override
	public final void executeWith(Object... args) {

	}

	@Override
	public final void dispatch(Object... args) {
		if (((Integer) args[1]).intValue() == 0) {
			Bitmap bitmap = AppUtils
					.decodeStream((InputStream) args[0], -1, -1);
			if (bitmap != null) {
				ResourceCache
						.getInstance(owner.owner.context)
						.getBgBitmapCache()
						.put(resource,
								new SoftReference(bitmap));
				ResourceCache.getInstance(owner.owner.context)
						.addBgResourceToRecycle(resource);
			}
			// This event is also sent when decoding returned null, so a listener may find no
			// cached bitmap.
			ScreenSaverHelper.getInstance(owner.owner.context).broadcastId(
					"screen_bg_preview_loaded", resource.getName(),
					null, false);
		}
	}
}
