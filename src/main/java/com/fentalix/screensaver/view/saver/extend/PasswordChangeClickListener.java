/*
 * Forwards taps on a PasswordUnlockView's switch-unlock image to its listener's onRestoreUnlock,
 * and ignores them once no listener is set.
 */
package com.fentalix.screensaver.view.saver.extend;

import android.view.View;

final class PasswordChangeClickListener implements View.OnClickListener {

	private PasswordUnlockView owner;

	PasswordChangeClickListener(PasswordUnlockView owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		if (null != owner.listener) {
			owner.listener.onRestoreUnlock();
		}
	}

}
