package com.fentalix.screensaver.view.saver.extend;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** The lock's voice pad. */
public final class VoiceUnlockView {
	private View rootView;
	UnlockModeListener listener;

	public VoiceUnlockView(Context context) {
		rootView = new FrameLayout(context);
	}

	public void setListener(UnlockModeListener listener) {
		this.listener = listener;
	}

	public View getView() {
		return rootView;
	}

	public void refresh() {
	}

	public void stop() {
	}

	public void clearInput() {
	}

	public void release() {
		listener = null;
		rootView = null;
	}
}
