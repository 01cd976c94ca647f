package com.fentalix.screensaver.view.saver.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A component that shows a line of text: with digit images in its folder (images 0-9 for the
 * digits, image 10 for any other sign) as a row of images, else as text in text_color, centred
 * and as high as the component.
 */
public abstract class TextComponent extends SaverComponent {
	private final RectF rect = new RectF();

	public TextComponent(Context context) {
		super(context);
	}

	/** The text to show now. */
	protected abstract String text();

	protected boolean hasImages() {
		return image(0) != null;
	}

	@Override
	protected void drawComponent(Canvas canvas, int width, int height) {
		String text = text();
		if (text == null || text.length() == 0)
			return;
		if (hasImages()) {
			float total = 0;
			Bitmap[] images = new Bitmap[text.length()];
			for (int i = 0; i < images.length; i++) {
				char c = text.charAt(i);
				images[i] = image(c >= '0' && c <= '9' ? c - '0' : 10);
				if (images[i] != null)
					total += images[i].getWidth() * (float) height / images[i].getHeight();
			}
			float x = (width - total) / 2;
			for (Bitmap image : images) {
				if (image == null)
					continue;
				float w = image.getWidth() * (float) height / image.getHeight();
				rect.set(x, 0, x + w, height);
				canvas.drawBitmap(image, null, rect, paint);
				x += w;
			}
			return;
		}
		int alpha = paint.getAlpha();
		paint.setColor(textColor);
		paint.setAlpha(alpha * android.graphics.Color.alpha(textColor) / 255);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(100);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		paint.setTextSize(height * 100 / (metrics.descent - metrics.ascent));
		metrics = paint.getFontMetrics();
		canvas.drawText(text, width / 2F, height - metrics.descent, paint);
	}
}
