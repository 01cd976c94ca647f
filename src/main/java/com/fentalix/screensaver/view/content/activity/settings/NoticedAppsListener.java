package com.fentalix.screensaver.view.content.activity.settings;

import com.fentalix.screensaver.controler.content.SoftwareNoticeCenter;
import com.fentalix.screensaver.controler.content.AppListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the loaded app list, seeds the host's selection from the apps SoftwareNoticeCenter
 * reports, and signals the grid handler with message 0.
 */
final class NoticedAppsListener implements AppListCallback {
  private IconShow host;

  NoticedAppsListener(IconShow iconShow) {
    host = iconShow;
  }

  public final void onAppsLoaded(List apps)
  {
    // The selection and app list must be set before the message is sent, because AppGridHandler
    // hands both to every adapter.
    this.host.selectedPackages = new ArrayList(SoftwareNoticeCenter.getNoticedApps(this.host));
    this.host.apps = apps;
    this.host.handler.sendEmptyMessage(0);
  }
}
