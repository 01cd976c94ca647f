/*
 * Single callback that HomeChangeHandler calls on each registered listener after a home change.
 */
package com.fentalix.screensaver.controler.tools;

public interface StateChangeListener {
	void onStateChanged();
}
