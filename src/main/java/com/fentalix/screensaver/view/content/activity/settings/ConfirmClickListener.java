package com.fentalix.screensaver.view.content.activity.settings;

import android.content.Intent;
import android.view.View;

import com.fentalix.entrance.tools.WidgetHelper;

final class ConfirmClickListener implements View.OnClickListener {
  private MusicPlugIn player;

  ConfirmClickListener(MusicPlugIn paramPlayer) {
    this.player = paramPlayer;
  }

  /**
   * Saves the choice through WidgetHelper, then broadcasts action_settings_refresh before
   * finishing so that listeners reload. With neither radio checked, only the broadcast and finish
   * happen.
   */
  public final void onClick(View paramView) {
    if (this.player.localRadio.isChecked()) {
      WidgetHelper helper = this.player.widgetHelper;
      WidgetHelper.setEnabled(this.player, false);
    } else if (this.player.ttdtRadio.isChecked()) {
      WidgetHelper helper = this.player.widgetHelper;
      WidgetHelper.setEnabled(this.player, true);
    }
    Intent localIntent = new Intent();
    localIntent.setAction("action_settings_refresh");
    this.player.sendBroadcast(localIntent);
    this.player.finish();
  }
}
