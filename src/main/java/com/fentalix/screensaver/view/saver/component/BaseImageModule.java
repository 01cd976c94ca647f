package com.fentalix.screensaver.view.saver.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/** Draws the image of the current index of its folder, stretched to its rect. */
public class BaseImageModule extends SaverComponent {
	private final Rect rect = new Rect();

	public BaseImageModule(Context context) {
		super(context);
	}

	protected void drawImage(Canvas canvas, Bitmap bitmap, int width, int height) {
		if (bitmap == null)
			return;
		rect.set(0, 0, width, height);
		canvas.drawBitmap(bitmap, null, rect, paint);
	}

	@Override
	protected void drawComponent(Canvas canvas, int width, int height) {
		drawImage(canvas, image(frame()), width, height);
	}
}
