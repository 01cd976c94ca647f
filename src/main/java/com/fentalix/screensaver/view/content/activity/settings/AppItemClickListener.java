package com.fentalix.screensaver.view.content.activity.settings;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.AdapterView;

import com.fentalix.screensaver.view.content.adapter.AppViewHolder;

/**
 * Toggles an app's selection when its grid cell is tapped, updating the host's selected-package
 * list and the cell's checkbox together.
 */
final class AppItemClickListener implements AdapterView.OnItemClickListener {
  private IconShow host;

  AppItemClickListener(IconShow iconShow) {
    host = iconShow;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    // The position counts only within the current page, so it is offset by 20 apps per page;
    // tapping position 3 on page 2 reads apps index 43.
    String packageName = ((ApplicationInfo) this.host.apps.get(20 * this.host.iconScroll.getCurrentPage() + position)).packageName;
    if (this.host.selectedPackages.contains(packageName)) {
      this.host.selectedPackages.remove(packageName);
      ((AppViewHolder) view.getTag()).checkBox.setChecked(false);
      return;
    }
    this.host.selectedPackages.add(packageName);
    ((AppViewHolder) view.getTag()).checkBox.setChecked(true);
  }
}
