package com.fentalix.screensaver.view.saver.component.battery;

import android.content.Context;

/** The battery bar filled bottom to top. */
public class VerticalBatteryModule extends HorizontalBatteryModule {
	public VerticalBatteryModule(Context context) {
		super(context);
	}

	@Override
	protected boolean isVertical() {
		return true;
	}
}
