package com.fentalix.screensaver.view.saver.extend;

import com.fentalix.tool.view.DefaultView;

/** The music panel changed: while the bar is current, the blur follows it. */
final class MusicViewListener implements DefaultView.OnViewChangeListener {
	private final ScreenSaverActivity activity;

	MusicViewListener(ScreenSaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewChanged() {
		if (activity.blurView != null && activity.currentView == activity.operationLayout)
			activity.blurView.setTarget(activity.operationLayout);
	}
}
