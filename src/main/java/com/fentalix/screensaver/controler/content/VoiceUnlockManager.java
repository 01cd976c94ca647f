package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.speech.SpeechRecognizer;

/** Voice unlock goes through the platform's speech recognition service. */
public final class VoiceUnlockManager {
	private static VoiceUnlockManager instance;

	public static VoiceUnlockManager getInstance(Context context) {
		if (instance == null)
			instance = new VoiceUnlockManager();
		return instance;
	}

	/** Whether a recognition service is there to unlock by voice. */
	public boolean isVoiceEnabled(Context context) {
		return SpeechRecognizer.isRecognitionAvailable(context);
	}
}
