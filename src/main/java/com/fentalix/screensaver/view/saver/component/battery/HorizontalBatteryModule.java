/*
 * Draws the battery level as a bar: the background image at full size, then the fill image cut to
 * the level's share. The image names depend on the charge state. A subclass returning true from
 * isVertical fills from the bottom instead of from the left. The BATTERY registration redraws it
 * on each change.
 */
package com.fentalix.screensaver.view.saver.component.battery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.fentalix.controler.tools.infor.BatteryObject;
import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.screensaver.view.saver.component.SaverComponent;

/**
 * The battery as a bar filled left to right by the level: charge_bg.png and charge.png while
 * charging, nocharge_bg.png and nocharge.png otherwise; without images, an outline and a fill in
 * text_color.
 */
public class HorizontalBatteryModule extends SaverComponent {
	private final Rect source = new Rect();
	private final Rect target = new Rect();

	public HorizontalBatteryModule(Context context) {
		super(context);
	}

	protected boolean isVertical() {
		return false;
	}

	@Override
	protected InforCenter.Concern concern() {
		return InforCenter.Concern.BATTERY;
	}

	@Override
	protected void drawComponent(Canvas canvas, int width, int height) {
		BatteryObject battery = (BatteryObject) InforCenter.getInstance(null).getInfo(InforCenter.Concern.BATTERY);
		// The value is a percent string: "85" gives 0.85.
		float level = Integer.parseInt((String) battery.getValue()) / 100F;
		String state = battery.getChargeState() == 0 ? "charge" : "nocharge";
		Bitmap bg = image(state + "_bg.png"), fill = image(state + ".png");
		target.set(0, 0, width, height);
		if (bg != null)
			canvas.drawBitmap(bg, null, target, paint);
		// target keeps the full rect for the background and is then shrunk to the level. At 0.85,
		// a width of 200 gives right 170, and a height of 100 gives top 15.
		if (isVertical())
			target.top = Math.round(height * (1 - level));
		else
			target.right = Math.round(width * level);
		if (fill != null) {
			source.set(0, 0, fill.getWidth(), fill.getHeight());
			// The same share of the source is cut, so the fill is clipped rather than squeezed.
			if (isVertical())
				source.top = Math.round(fill.getHeight() * (1 - level));
			else
				source.right = Math.round(fill.getWidth() * level);
			canvas.drawBitmap(fill, source, target, paint);
		} else if (bg == null) {
			int alpha = paint.getAlpha();
			paint.setColor(textColor);
			paint.setAlpha(alpha);
			canvas.drawRect(target, paint);
			paint.setStyle(android.graphics.Paint.Style.STROKE);
			canvas.drawRect(0, 0, width - 1, height - 1, paint);
			paint.setStyle(android.graphics.Paint.Style.FILL);
		}
	}
}
