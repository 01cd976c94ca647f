package com.fentalix.screensaver.view.saver.core;

/** A lock's default Back: nothing, so the lock stays. */
public class ScreenView implements ScreenSaverView {
	@Override
	public void onBackPressed() {
	}
}
