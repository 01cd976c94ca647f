/*
 * Home-screen callbacks; HomeChangeHandler acts only on onHomeChanged.
 */
package com.fentalix.screensaver.controler.tools;

public interface HomeEventListener {
	void onHomeClosed();
	void onHomeChanged();
}
