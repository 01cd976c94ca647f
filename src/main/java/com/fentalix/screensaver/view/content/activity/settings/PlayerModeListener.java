package com.fentalix.screensaver.view.content.activity.settings;

import android.view.View;
import android.widget.RadioGroup;

import com.fentalix.entrance.tools.WidgetHelper;

/**
 * Switches between the local and sure layouts as the player-mode radio selection changes.
 */
final class PlayerModeListener implements RadioGroup.OnCheckedChangeListener {
  private MusicPlugIn player;

  PlayerModeListener(MusicPlugIn player) {
    this.player = player;
  }

  public final void onCheckedChanged(RadioGroup group, int checkedId) {
    // Choosing local always hides the local layout and shows the sure layout.
    if (this.player.localRadio.isChecked()) {
      this.player.localLayout.setVisibility(View.GONE);
      this.player.sureLayout.setVisibility(View.VISIBLE);
    } else if (this.player.ttdtRadio.isChecked()) {
      WidgetHelper helper = this.player.widgetHelper;
      helper.getClass();
      // For the other choice, a status of 0 gives the same layout as local, while any other status
      // shows the local layout and hides the sure layout.
      if (WidgetHelper.checkStatus(this.player.getApplicationContext()) == 0) {
        this.player.localLayout.setVisibility(View.GONE);
        this.player.sureLayout.setVisibility(View.VISIBLE);
        return;
      }
      this.player.localLayout.setVisibility(View.VISIBLE);
      this.player.sureLayout.setVisibility(View.GONE);
    }
  }
}
