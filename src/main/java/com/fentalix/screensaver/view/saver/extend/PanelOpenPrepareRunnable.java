package com.fentalix.screensaver.view.saver.extend;

import android.view.View;

/** Before the bar slides up: the music panel shows, the reminders go, the blur follows the bar. */
final class PanelOpenPrepareRunnable implements Runnable {
	private final ScreenSaverActivity activity;

	PanelOpenPrepareRunnable(ScreenSaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.musicView != null)
			activity.musicView.setViewVisibility(View.VISIBLE);
		activity.remindView.dismiss();
		activity.currentView = activity.operationLayout;
		activity.blurView.setVisibility(View.VISIBLE);
		activity.blurView.setTarget(activity.operationLayout);
	}
}
