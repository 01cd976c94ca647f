package com.fentalix.screensaver.view.content.activity.settings;

import com.fentalix.screensaver.view.content.view.voice.OnVoiceInputListener;

final class VoiceLockCallback implements OnVoiceInputListener {

  private VoiceLock lock;
  VoiceLockCallback(VoiceLock paramVoiceLock) {
    this.lock = paramVoiceLock;
  }

  /**
   * Hides the settings view and shows the input view once voice input begins.
   */
  public final void onInputStart() {
    this.lock.settingsView.setVisibility(8);
    this.lock.inputView.setVisibility(0);
  }
}
