/*
 * Draws one dot per child page of a bound ScrollLayout, with the current page's dot darker. bind
 * links the two views both ways by setting the pager's pageView, so the pager can redraw these
 * dots when a drag settles.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A dot per page of its ScrollLayout, the current one dark. */
public class PageShowView extends View {
	private ScrollLayout scroll;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PageShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bind(ScrollLayout scroll) {
		this.scroll = scroll;
		scroll.pageView = this;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (scroll == null)
			return;
		// The radius is a quarter of the height and dots sit 4r apart, centred as a row. For
		// example, height 20, width 200 and 3 pages give r 5 and x = (200 - 40) / 2 = 80, so the
		// dots fall at 80, 100 and 120.
		float r = getHeight() / 4F, x = (getWidth() - 4 * r * (scroll.getChildCount() - 1)) / 2;
		for (int i = 0; i < scroll.getChildCount(); i++) {
			paint.setColor(i == scroll.getCurrentPage() ? Color.DKGRAY : Color.LTGRAY);
			canvas.drawCircle(x + 4 * r * i, getHeight() / 2F, r, paint);
		}
	}
}
