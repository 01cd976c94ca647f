package com.fentalix.screensaver.view.saver.extend;

/** The bar is open: the theme takes no touches, so a tap outside closes the bar. */
final class PanelOpenedRunnable implements Runnable {
	private final ScreenSaverActivity activity;

	PanelOpenedRunnable(ScreenSaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getScreenSaverLayout().setEnabled(false);
	}
}
