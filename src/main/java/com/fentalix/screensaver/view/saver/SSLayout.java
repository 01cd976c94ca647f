package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.util.AttributeSet;

/** The lock screen's theme layer. */
public class SSLayout extends ScreenSaverLayout {
	public SSLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Puts every component and module back (the dragged handle returns) and takes touches again. */
	public void resetLayout() {
		reset();
		setEnabled(true);
	}
}
