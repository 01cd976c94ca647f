package com.fentalix.screensaver.view.content.activity.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.fentalix.screensaver.view.content.adapter.AppGridAdapter;

/**
 * Builds the paged app grid once message 0 arrives, and ignores other message codes. It hides the
 * waiting text and adds one four-column GridView per 20 apps to the host's scroll container. Each
 * grid is backed by an adapter over the shared app list and selected-package list. The page
 * indicator is bound to the container only after every page is added.
 */
final class AppGridHandler extends Handler {
  IconShow host;

  AppGridHandler(IconShow iconShow) {
    host = iconShow;
  }

  public final void handleMessage(Message message) {
    if (message.what == 0) {
      this.host.waitText.setVisibility(View.GONE);
      // one grid page per 20 apps
      int pageCount = (int) Math.ceil(this.host.apps.size() / 20.0F);
      for (int j = 0; j < pageCount; j++) {
        GridView gridView = new GridView(this.host);
        // j is the page index, and the page size of 20 must match the one AppItemClickListener
        // uses to map a click back to an app.
        AppGridAdapter adapter = new AppGridAdapter(this.host, 20, j, this.host.apps, this.host.selectedPackages);
        adapter.setOnAppCheckListener(new AppCheckListener(this));
        gridView.setAdapter(adapter);
        gridView.setNumColumns(4);
        gridView.setVerticalSpacing(this.host.dpToPx(20.0F));
        gridView.setOnItemClickListener(host.itemClickListener);
        this.host.iconScroll.addView(gridView);
      }
      this.host.iconScroll.setOnPageReadyListener(new PageReadyListener(this));
      this.host.pageView.bind(this.host.iconScroll);
    }
  }
}
