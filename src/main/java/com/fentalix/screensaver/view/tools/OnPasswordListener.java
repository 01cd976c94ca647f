package com.fentalix.screensaver.view.tools;

public interface OnPasswordListener {
	/** The input reached the keyboard's length. */
	void onComplete(String input);

	/** The submit key was pressed. */
	void onSubmit(String input);
}
