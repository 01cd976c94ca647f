package com.fentalix.screensaver.view.saver.extend;

import android.view.View;

final class RemindClickListener implements View.OnClickListener {
	private final ScreenSaverActivity activity;

	RemindClickListener(ScreenSaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
