package com.fentalix.screensaver.view.content.activity;

import com.fentalix.controler.tools.NetworkListener;
import com.fentalix.controler.tools.settings.SettingsManager;

/**
 * Reacts to WiFi changes by switching picture loading in the detail gallery.
 */
final class SPDetailAdapterListener implements NetworkListener {

    SPDetailAdapterListener(SPDetailActivity spdetailactivity) {
        activity = spdetailactivity;
    }

    @Override
    public final void onWifiStateChanged(boolean flag) {
        // Changes are ignored until the gallery and its adapter exist, and isWifiConnected is not
        // updated then either.
        if (activity.pictureGallery != null && activity.pictureGallery.getAdapter() != null) {
            activity.isWifiConnected = flag;
            SPDetailActivity spdetailactivity = activity;
            boolean flag1;
            // 非 WiFi 且设置了仅 WiFi 显示图片时不加载图片
            if (!flag && SettingsManager.getInstance(spdetailactivity).getBoolean("show_wifi_picture"))
                flag1 = false;
            else
                flag1 = true;
            ((com.fentalix.screensaver.view.content.adapter.DetailPictureAdapter) spdetailactivity.pictureGallery.getAdapter()).setLoadPictures(flag1);
            ((com.fentalix.screensaver.view.content.adapter.DetailPictureAdapter) activity.pictureGallery.getAdapter()).notifyDataSetChanged();
            // The resource is shown again so its view matches the new picture setting.
            activity.showResource(activity.getCurrentResource());
        }
    }

    @Override
    public final void onStateChanged(int j) {
    }

    private SPDetailActivity activity;
}
