/*
 * Forwards taps on a PatternUnlockView's switch-unlock image to its listener's onRestoreUnlock,
 * but only while the image is VISIBLE and a listener is set.
 */
package com.fentalix.screensaver.view.saver.extend;

import android.view.View;

final class PatternChangeClickListener implements View.OnClickListener {

	private PatternUnlockView owner;

	PatternChangeClickListener(PatternUnlockView owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		if (View.VISIBLE == owner.changeUnlockImage.getVisibility()) {
			if (null != owner.listener) {
				owner.listener.onRestoreUnlock();
			}
		}
	}

}
