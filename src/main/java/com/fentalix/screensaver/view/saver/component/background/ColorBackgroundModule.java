/*
 * Paints its whole rect in its text_color, with the component's animated alpha applied as well.
 */
package com.fentalix.screensaver.view.saver.component.background;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import com.fentalix.screensaver.view.saver.component.SaverComponent;

/** Fills its rect with its text_color. */
public class ColorBackgroundModule extends SaverComponent {
	public ColorBackgroundModule(Context context) {
		super(context);
	}

	@Override
	protected void drawComponent(Canvas canvas, int width, int height) {
		int alpha = paint.getAlpha();
		paint.setColor(textColor);
		// setColor overwrote the state alpha onDraw had set, so the two are multiplied: state 128
		// with an opaque colour gives 128.
		paint.setAlpha(alpha * Color.alpha(textColor) / 255);
		canvas.drawRect(0, 0, width, height, paint);
	}
}
