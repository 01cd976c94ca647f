package com.fentalix.screensaver.view.saver.extend;

import android.view.View;

import com.fentalix.view.tools.ViewAnimator;

/** Once the bar has closed, shows the pad it gave way to. */
final class SlideToRunnable implements Runnable {
	private final ScreenSaverActivity activity;
	private final View target;

	SlideToRunnable(ScreenSaverActivity activity, View target) {
		this.activity = activity;
		this.target = target;
	}

	@Override
	public void run() {
		activity.resetInput();
		activity.currentView = target;
		ViewAnimator.fadeInAnimator(target);
		activity.blurView.setTarget(target);
		ViewAnimator.fadeInAnimator(activity.blurView);
	}
}
