package com.fentalix.screensaver.view.saver.extend;

import android.view.ViewTreeObserver;

final class OperationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final ScreenSaverActivity activity;

	OperationLayoutListener(ScreenSaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
	}
}
