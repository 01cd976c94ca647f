package com.fentalix.screensaver.view.content.activity.settings;

import android.os.Handler;
import android.os.Message;
import android.widget.GridView;

import com.fentalix.screensaver.view.content.adapter.AppGridAdapter;

/**
 * Builds the paged app grid on the UI thread once the app list has arrived. Only message 0 is
 * handled.
 */
final class AppGridHandler extends Handler {
  IconShow host;

  AppGridHandler(IconShow paramIconShow) {
    host = paramIconShow;
  }

  public final void handleMessage(Message paramMessage) {
    if (paramMessage.what == 0) {
      this.host.waitText.setVisibility(8);
      // one grid page per 20 apps
      int i = (int) Math.ceil(this.host.apps.size() / 20.0F);
      // For example, 45 apps give ceil(2.25) = 3 pages, the last holding 5. With no apps, no grid
      // is added at all.
      for (int j = 0; j < i; j++) {
        GridView localGridView = new GridView(this.host);
        // The page size of 20 must match the 20 that AppItemClickListener uses to map a click back
        // to an app.
        AppGridAdapter localAdapter = new AppGridAdapter(this.host, 20, j, this.host.apps, this.host.selectedPackages);
        localAdapter.setOnAppCheckListener(new AppCheckListener(this));
        localGridView.setAdapter(localAdapter);
        localGridView.setNumColumns(4);
        localGridView.setVerticalSpacing(this.host.Dp2Px(20.0F));
        localGridView.setOnItemClickListener(host.itemClickListener);
        this.host.iconScroll.addView(localGridView);
      }
      this.host.iconScroll.setOnPageReadyListener(new PageReadyListener(this));
      this.host.pageView.bind(this.host.iconScroll);
    }
  }
}
