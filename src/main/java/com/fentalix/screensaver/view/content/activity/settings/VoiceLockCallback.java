package com.fentalix.screensaver.view.content.activity.settings;

import android.view.View;

import com.fentalix.screensaver.view.content.view.voice.OnVoiceInputListener;

/**
 * When voice input starts, hides the lock's settings view and shows its input view, the reverse of
 * what VoicePasswordCallback does when input ends.
 */
final class VoiceLockCallback implements OnVoiceInputListener {

  private VoiceLock lock;
  VoiceLockCallback(VoiceLock lock) {
    this.lock = lock;
  }

  public final void onInputStart() {
    this.lock.settingsView.setVisibility(View.GONE);
    this.lock.inputView.setVisibility(View.VISIBLE);
  }
}
