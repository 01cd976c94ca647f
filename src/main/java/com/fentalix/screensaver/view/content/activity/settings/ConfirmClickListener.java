package com.fentalix.screensaver.view.content.activity.settings;

import android.content.Intent;
import android.view.View;

import com.fentalix.entrance.tools.WidgetHelper;

/**
 * Applies the chosen player mode when confirm is tapped, then broadcasts action_settings_refresh
 * and closes the activity.
 */
final class ConfirmClickListener implements View.OnClickListener {
  private MusicPlugIn player;

  ConfirmClickListener(MusicPlugIn player) {
    this.player = player;
  }

  public final void onClick(View view) {
    // Local turns the WidgetHelper setting off and the other choice turns it on; with neither
    // checked the setting is untouched, but the broadcast and finish still happen.
    if (this.player.localRadio.isChecked()) {
      WidgetHelper.setEnabled(this.player, false);
    } else if (this.player.ttdtRadio.isChecked()) {
      WidgetHelper.setEnabled(this.player, true);
    }
    Intent intent = new Intent();
    intent.setAction("action_settings_refresh");
    this.player.sendBroadcast(intent);
    this.player.finish();
  }
}
