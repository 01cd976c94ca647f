package com.fentalix.screensaver.view.saver.extend;

import android.view.ViewTreeObserver;

/** The bar's first layout gives it its height: while parked it is parked again below the edge. */
final class OperationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final ScreenSaverActivity activity;

	OperationLayoutListener(ScreenSaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		if (-1 == activity.slidePanel.getState())
			activity.slidePanel.setState(-1);
	}
}
