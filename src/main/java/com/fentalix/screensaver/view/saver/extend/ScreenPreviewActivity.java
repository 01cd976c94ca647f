package com.fentalix.screensaver.view.saver.extend;

import android.content.Intent;

import com.fentalix.screensaver.view.saver.BaseScreenActivity;

/** Shows the current theme to try it; unlocking only closes the preview. */
public class ScreenPreviewActivity extends BaseScreenActivity {
	@Override
	protected void onUnlock(Intent intent) {
		finish();
	}
}
