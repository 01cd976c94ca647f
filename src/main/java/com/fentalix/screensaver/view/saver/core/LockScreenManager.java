package com.fentalix.screensaver.view.saver.core;

import android.app.KeyguardManager;
import android.content.Context;

/** Keeps the system keyguard off while the app's lock is armed, and knows whether the lock is showing. */
public final class LockScreenManager {
	private static LockScreenManager instance;
	private final KeyguardManager.KeyguardLock keyguardLock;
	private boolean showing;

	private LockScreenManager(Context context) {
		keyguardLock = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("screensaver");
	}

	public static synchronized LockScreenManager getInstance(Context context) {
		if (instance == null)
			instance = new LockScreenManager(context.getApplicationContext());
		return instance;
	}

	public void start() {
		keyguardLock.disableKeyguard();
	}

	public void stop() {
		keyguardLock.reenableKeyguard();
	}

	public boolean isShowing() {
		return showing;
	}

	/** The lock was brought forward. */
	public void onShow() {
		showing = true;
	}

	public void onUnlock() {
		showing = false;
	}
}
