package com.fentalix.screensaver.view.content.activity.settings;

import com.fentalix.screensaver.view.content.adapter.OnAppCheckListener;

/**
 * Keeps the shared selection list in step with each checkbox toggle in the grid.
 */
final class AppCheckListener implements OnAppCheckListener {
  private AppGridHandler handler;

  AppCheckListener(AppGridHandler paramHandler) {
    this.handler = paramHandler;
  }

  /**
   * paramString is a package name. Unchecking removes only its first occurrence from the list.
   */
  public final void onCheckChanged(boolean paramBoolean, String paramString) {
    if (paramBoolean) {
      this.handler.host.selectedPackages.add(paramString);
      return;
    }
    this.handler.host.selectedPackages.remove(paramString);
  }
}
