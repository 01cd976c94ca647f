package com.fentalix.screensaver.view.content.view.voice;

/** The settings pane asks to record the voice password again. */
public interface OnVoiceInputListener {
	void onInputStart();
}
