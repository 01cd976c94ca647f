package com.fentalix.screensaver.view.saver.component.wallclock;

import android.content.Context;

/** The analogue clock with a second hand. */
public class WallClockSecond extends WallClockNoSecond {
	public WallClockSecond(Context context) {
		super(context);
	}

	@Override
	protected boolean showsSeconds() {
		return true;
	}
}
