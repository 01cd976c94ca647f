package com.fentalix.screensaver.view.content.view.voice;

/** The input pane heard the new voice password. */
public interface OnVoicePasswordListener {
	void onPasswordSet(String password);
}
