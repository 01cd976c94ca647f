package com.fentalix.screensaver.view.saver.core;

/** What the lock does with Back, which reaches it only through the key overlay. */
public interface ScreenSaverView {
	void onBackPressed();
}
