package com.fentalix.screensaver.view.saver.extend;

import android.view.View;

/** The bar is closed: the blur and music panel go, and the theme takes touches again unless a pad comes next. */
final class PanelClosedRunnable implements Runnable {
	private final ScreenSaverActivity activity;

	PanelClosedRunnable(ScreenSaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.blurView.setVisibility(View.GONE);
		if (activity.musicView != null)
			activity.musicView.setViewVisibility(View.GONE);
		View next = activity.currentView;
		if (next == null || next != activity.passwordLayout && next != activity.voiceLayout)
			activity.getScreenSaverLayout().setEnabled(true);
	}
}
