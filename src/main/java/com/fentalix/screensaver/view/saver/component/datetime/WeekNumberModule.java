package com.fentalix.screensaver.view.saver.component.datetime;

import android.content.Context;
import android.graphics.Canvas;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.controler.tools.infor.WeekObject;
import com.fentalix.screensaver.view.saver.component.TextComponent;

/** The weekday: image 0 (Sunday) to 6 of its folder, or "星期一" as text. */
public class WeekNumberModule extends TextComponent {
	private final android.graphics.Rect rect = new android.graphics.Rect();

	public WeekNumberModule(Context context) {
		super(context);
	}

	@Override
	protected InforCenter.Concern concern() {
		return InforCenter.Concern.WEEK;
	}

	@Override
	protected String text() {
		return (String) InforCenter.getInstance(null).getInfo(InforCenter.Concern.WEEK).getValue();
	}

	@Override
	protected void drawComponent(Canvas canvas, int width, int height) {
		if (!hasImages()) {
			super.drawComponent(canvas, width, height);
		} else if (image(WeekObject.today()) != null) {
			rect.set(0, 0, width, height);
			canvas.drawBitmap(image(WeekObject.today()), null, rect, paint);
		}
	}
}
