package com.fentalix.screensaver.view.saver.extend;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.fentalix.screensaver.view.saver.core.ScreenView;

/** Back on the lock closes what is open (the bar or a pad), as a tap outside it does. */
public class SaverScreenView extends ScreenView {
	private final ScreenSaverActivity activity;

	public SaverScreenView(ScreenSaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBackPressed() {
		if (activity.getScreenSaverLayout() == null || activity.getScreenSaverLayout().isEnabled())
			return;
		long now = SystemClock.uptimeMillis();
		MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0);
		activity.onTouchEvent(up);
		up.recycle();
	}
}
