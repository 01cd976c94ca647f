package com.fentalix.screensaver.view.content.activity.settings;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.AdapterView;

import com.fentalix.screensaver.view.content.adapter.AppViewHolder;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
  private IconShow host;

  AppItemClickListener(IconShow paramIconShow) {
    host = paramIconShow;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
    // The click position is counted within the current page, so 20 is added for each earlier page.
    // For example, item 3 on page 2 (counting from 0) is apps[43].
    String str = ((ApplicationInfo) this.host.apps.get(20 * this.host.iconScroll.getCurrentPage() + paramInt)).packageName;
    // Toggles membership and mirrors the result on the checkbox held in the clicked view's tag.
    if (this.host.selectedPackages.contains(str)) {
      this.host.selectedPackages.remove(str);
      ((AppViewHolder) paramView.getTag()).checkBox.setChecked(false);
      return;
    }
    this.host.selectedPackages.add(str);
    ((AppViewHolder) paramView.getTag()).checkBox.setChecked(true);
  }
}
