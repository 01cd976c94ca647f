package com.fentalix.screensaver.view.content.view;

import android.content.Context;

/** The exit dialog under the name the main screen's listener extends. */
public abstract class ExitDialog extends ShareExitDialog {
	public ExitDialog(Context context) {
		super(context);
	}
}
