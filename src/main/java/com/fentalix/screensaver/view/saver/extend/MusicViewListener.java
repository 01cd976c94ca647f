package com.fentalix.screensaver.view.saver.extend;

import com.fentalix.tool.view.DefaultView;

final class MusicViewListener implements DefaultView.OnViewChangeListener {
	private final ScreenSaverActivity activity;

	MusicViewListener(ScreenSaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewChanged() {
	}
}
