/*
 * Panel callbacks: onDeciphering on correct input, onRestoreUnlock on a switch-unlock tap.
 */
package com.fentalix.screensaver.view.saver.extend;

public interface UnlockListener {
	void onDeciphering();

	void onRestoreUnlock();
}
