package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.controler.tools.settings.SettingsManager;

/** The voice lock's state for its plug-in page: set once the plug-in (a recognition service) is there or a voice password is stored. */
public final class VoiceLockHelper {
	/** Opens the settings store that isLockSet reads. */
	public static void init(Context context) {
		SettingsManager.getInstance(context);
	}

	public static boolean isLockSet(Context context) {
		return VoiceUnlockManager.getInstance(context).isVoiceEnabled(context) || !"".equals(SettingsManager.getInstance(context).getPassword("lock_password_voice"));
	}
}
