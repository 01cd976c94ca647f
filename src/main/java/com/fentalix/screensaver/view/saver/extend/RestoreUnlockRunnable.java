package com.fentalix.screensaver.view.saver.extend;

import com.fentalix.view.tools.ViewAnimator;

/** After the backup pad has faded out, shows the voice pad again. */
final class RestoreUnlockRunnable implements Runnable {
	private final ScreenSaverActivity activity;

	RestoreUnlockRunnable(ScreenSaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.currentView = activity.voiceLayout;
		ViewAnimator.fadeInAnimator(activity.voiceLayout);
		activity.blurView.setTarget(activity.voiceLayout);
		ViewAnimator.fadeInAnimator(activity.blurView);
		activity.voiceView.clearInput();
	}
}
