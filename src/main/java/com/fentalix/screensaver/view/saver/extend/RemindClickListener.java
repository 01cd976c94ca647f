package com.fentalix.screensaver.view.saver.extend;

import android.view.View;

/** A tap on the reminders unlocks as the theme does (the password is still asked), then opens the top one. */
final class RemindClickListener implements View.OnClickListener {
	private final ScreenSaverActivity activity;

	RemindClickListener(ScreenSaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.getScreenSaverLayout().setEnabled(false);
		activity.onPostUnlock(activity.remindView.getIntent());
	}
}
