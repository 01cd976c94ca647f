package com.fentalix.screensaver.view.content.activity.settings;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentalix.tool.ResourceUtil;

/**
 * Updates the LoadVoiceInstall dialog from handler messages, one code each for progress,
 * completion, failure, clearing the bar and a continue prompt. Completion and failure both reset
 * the bar, set the title and message from string resources, show a toast and re-enable the layout
 * when present. Codes not listed are ignored.
 */
final class VoiceInstallHandler extends Handler {
  private LoadVoiceInstall installer;

  VoiceInstallHandler(LoadVoiceInstall installer) {
    this.installer = installer;
  }

  public final void handleMessage(Message message) {
    switch (message.what) {
      case 5300:
        this.installer.progressBar.setProgress(0);
        this.installer.titleText.setText(this.installer.getString(ResourceUtil.getStringId(this.installer, "settings_voice_dialog_install")));
        this.installer.messageText.setText(this.installer.getString(ResourceUtil.getStringId(this.installer, "settings_voice_dialog_message_over")));
        Toast.makeText(this.installer, this.installer.getString(ResourceUtil.getStringId(this.installer, "toast_down_voice_over")), Toast.LENGTH_SHORT).show();
        // layout may be null, so it is re-enabled only when it exists.
        if (this.installer.layout != null) {
          this.installer.layout.setEnabled(true);
        }
        break;
      // This code only clears the bar and leaves the title and message as they were.
      case 5322:
        this.installer.progressBar.setProgress(0);
        break;
      case 5332:
        this.installer.titleText.setText("点击继续");
        break;
      case 5356:
        // obj must be an Integer percentage, or the cast throws; a value of 42 sets the bar to 42
        // and the title to "42%".
        int progress = ((Integer) message.obj).intValue();
        this.installer.progressBar.setProgress(progress);
        this.installer.titleText.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
        break;
      case 5311:
        this.installer.progressBar.setProgress(0);
        this.installer.titleText.setText(this.installer.getString(ResourceUtil.getStringId(this.installer, "settings_voice_dialog_btn_reinstall")));
        this.installer.messageText.setText(this.installer.getString(ResourceUtil.getStringId(this.installer, "settings_voice_dialog_perpare_failed")));
        Toast.makeText(this.installer, this.installer.getString(ResourceUtil.getStringId(this.installer, "settings_voice_dialog_download_failed")), Toast.LENGTH_SHORT).show();
        if (this.installer.layout != null)
          this.installer.layout.setEnabled(true);
        break;
    }
  }
}
