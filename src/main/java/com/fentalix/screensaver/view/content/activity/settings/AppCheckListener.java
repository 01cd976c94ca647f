package com.fentalix.screensaver.view.content.activity.settings;

import com.fentalix.screensaver.view.content.adapter.OnAppCheckListener;

/**
 * Keeps the shared selection list in step with each checkbox toggle in the grid.
 */
final class AppCheckListener implements OnAppCheckListener {
  private AppGridHandler handler;

  AppCheckListener(AppGridHandler handler) {
    this.handler = handler;
  }

  /**
   * Unchecking a package name removes only its first occurrence from the list.
   */
  public final void onCheckChanged(boolean checked, String packageName) {
    if (checked) {
      this.handler.host.selectedPackages.add(packageName);
      return;
    }
    this.handler.host.selectedPackages.remove(packageName);
  }
}
