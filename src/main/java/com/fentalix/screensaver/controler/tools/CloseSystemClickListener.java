/*
 * Click handler that closes the given CloseSystemScreenActivity by calling finish on it when its
 * view is tapped.
 */
package com.fentalix.screensaver.controler.tools;

import android.view.View;

final class CloseSystemClickListener implements View.OnClickListener {
	private CloseSystemScreenActivity activity;
	CloseSystemClickListener(CloseSystemScreenActivity setActivity) {
		this.activity = setActivity;
	}
	public final void onClick(View view) {
		activity.finish();
	}
}
