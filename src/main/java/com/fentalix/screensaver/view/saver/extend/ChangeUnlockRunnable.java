package com.fentalix.screensaver.view.saver.extend;

import com.fentalix.view.tools.ViewAnimator;

/** After the voice pad has faded out, shows the backup pad. */
final class ChangeUnlockRunnable implements Runnable {
	private final ScreenSaverActivity activity;

	ChangeUnlockRunnable(ScreenSaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.passwordLayout == null)
			return;
		activity.resetInput();
		activity.currentView = activity.passwordLayout;
		ViewAnimator.fadeInAnimator(activity.passwordLayout);
		activity.blurView.setTarget(activity.passwordLayout);
		ViewAnimator.fadeInAnimator(activity.blurView);
		if (activity.passwordView != null)
			activity.passwordView.refresh();
		if (activity.patternView != null)
			activity.patternView.refresh();
	}
}
