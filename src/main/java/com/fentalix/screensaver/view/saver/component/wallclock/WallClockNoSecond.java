package com.fentalix.screensaver.view.saver.component.wallclock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.fentalix.screensaver.view.saver.component.SaverComponent;

import java.util.Calendar;

/**
 * An analogue clock from the images of its folder, in name order: the dial, then the hour, minute
 * (and second) hands, each as large as the dial and pointing at 12; the hands turn about the
 * centre.
 */
public class WallClockNoSecond extends SaverComponent {
	private final Rect rect = new Rect();

	public WallClockNoSecond(Context context) {
		super(context);
	}

	protected boolean showsSeconds() {
		return false;
	}

	@Override
	protected void drawComponent(Canvas canvas, int width, int height) {
		Calendar now = Calendar.getInstance();
		float minutes = now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60F;
		float[] angles = { 0, (now.get(Calendar.HOUR) + minutes / 60) * 30, minutes * 6, now.get(Calendar.SECOND) * 6 };
		rect.set(0, 0, width, height);
		for (int i = 0; i < (showsSeconds() ? 4 : 3); i++) {
			Bitmap image = image(i);
			if (image == null)
				continue;
			canvas.save();
			canvas.rotate(angles[i], width / 2F, height / 2F);
			canvas.drawBitmap(image, null, rect, paint);
			canvas.restore();
		}
	}
}
