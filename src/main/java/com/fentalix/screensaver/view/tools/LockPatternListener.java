package com.fentalix.screensaver.view.tools;

public interface LockPatternListener {
	void onPatternStart();

	/** Finger-up, with one character per point. */
	void onPatternDetected(String pattern);
}
