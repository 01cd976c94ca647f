/*
 * Turns a View click into a ClickCallback call; a click is ignored when the callback is null.
 */
package com.fentalix.screensaver.controler.tools;

import android.view.View;

final class CallbackClickListener implements View.OnClickListener {
	private ClickCallback callback;

	CallbackClickListener(ClickCallback callback) {
		this.callback = callback;
	}

	public final void onClick(View v) {
		if (callback != null)
			callback.onClick();
	}
}
