/*
 * Draws one bitmap per frame, loaded from the context by folder and frame number and stretched
 * over the whole bounds.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimLayout;

import org.xmlpull.v1.XmlPullParser;

public class ImageModule extends BaseModule {
	private Bitmap bitmap;
	/**
	 * Covers the full bitmap, so the whole image is scaled into the bounds.
	 */
	private Rect sourceRect;

	public ImageModule(AnimContext animContext, AnimLayout parent, XmlPullParser xmlParser) {
		super(animContext, parent, xmlParser);
		getBounds().width();  
		getBounds().height();
	}

	/**
	 * Recycles the previous bitmap, so a bitmap passed in must not be used elsewhere. Passing null
	 * keeps the old sourceRect, but draw then skips.
	 */
	protected final void setBitmap(Bitmap bitmap) {
		if (this.bitmap != null) {
			this.bitmap.recycle();
		}
		this.bitmap = bitmap;
		if (this.bitmap != null) {
			sourceRect = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
		}
	}

	public void loadSource(String path, int frame) {
		// Called with frame 0 during construction and again on each frame change from
		// applyStateChanges or applyTarget.
		setBitmap(getContext().loadBitmap(path, frame));
	}

	public void draw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, sourceRect, getBounds(), getPaint());
		}
	}

	protected void parseExtra(XmlPullParser xmlParser) {
	}

	public void release() {
		super.release();
		if (bitmap != null) {
			bitmap.recycle();
		}
		// Nulling after recycling makes draw skip and keeps setBitmap from recycling this bitmap
		// again.
		bitmap = null;
	}
}
