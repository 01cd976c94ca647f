package com.fentalix.screensaver.view.content.activity.settings;

import android.view.View;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.view.content.view.voice.OnVoicePasswordListener;

/**
 * Stores a finished voice password and switches the lock screen from the input view back to
 * settings.
 */
final class VoicePasswordCallback implements OnVoicePasswordListener {

  private VoiceLock lock;
  VoicePasswordCallback(VoiceLock lock) {
    this.lock = lock;
  }

  public final void onPasswordSet(String password) {
    // A null password saves nothing and leaves the password group as it was, but the views are
    // still switched back.
    if (password != null) {
      SettingsManager.getInstance(this.lock).putString("lock_password_voice", password);
      // The group value is written only after the password itself is stored under
      // lock_password_voice.
      SettingsManager.getInstance(this.lock).putSetting("lock_password_group", "lock_password_voice");
    }
    this.lock.inputView.setVisibility(View.GONE);
    this.lock.settingsView.setVisibility(View.VISIBLE);
  }
}
