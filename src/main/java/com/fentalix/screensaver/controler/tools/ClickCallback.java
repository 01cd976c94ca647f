package com.fentalix.screensaver.controler.tools;

/** The action of the close-system toast's button. */
public interface ClickCallback {
	void onClick();
}
