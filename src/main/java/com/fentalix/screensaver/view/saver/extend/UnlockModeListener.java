package com.fentalix.screensaver.view.saver.extend;

/** The voice pad's listener: it can also ask for the backup pad. */
public interface UnlockModeListener extends UnlockListener {
	void changeUnlock();
}
