package com.fentalix.screensaver.view.content.adapter;

/** A click on an app's checkbox in the grid. */
public interface OnAppCheckListener {
	void onCheckChanged(boolean checked, String packageName);
}
