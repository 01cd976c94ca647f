/*
 * Updates the picture gallery of SPDetailActivity when Wi-Fi changes. It records the new state,
 * decides whether pictures may load, redraws the gallery, and shows the current resource again.
 * onStateChanged does nothing.
 */
package com.fentalix.screensaver.view.content.activity;

import com.fentalix.controler.tools.NetworkListener;
import com.fentalix.controler.tools.settings.SettingsManager;

final class SPDetailNetworkListener implements NetworkListener {

    SPDetailNetworkListener(SPDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWifiStateChanged(boolean wifiConnected) {
        // Until the gallery and its adapter exist, nothing happens, not even recording the Wi-Fi
        // flag.
        if (activity.pictureGallery != null && activity.pictureGallery.getAdapter() != null) {
            activity.isWifiConnected = wifiConnected;
            // For example, Wi-Fi off with show_wifi_picture true gives false; with Wi-Fi on it is
            // true whatever the setting.
            boolean loadPictures;
            // 非 WiFi 且设置了仅 WiFi 显示图片时不加载图片
            if (!wifiConnected && SettingsManager.getInstance(activity).getBoolean("show_wifi_picture"))
                loadPictures = false;
            else
                loadPictures = true;
            ((com.fentalix.screensaver.view.content.adapter.DetailPictureAdapter) activity.pictureGallery.getAdapter()).setLoadPictures(loadPictures);
            ((com.fentalix.screensaver.view.content.adapter.DetailPictureAdapter) activity.pictureGallery.getAdapter()).notifyDataSetChanged();
            // The current resource is shown again after the adapter has its new loading setting
            // and has been redrawn.
            activity.showResource(activity.getCurrentResource());
        }
    }

    @Override
    public final void onStateChanged(int state) {
    }

    private SPDetailActivity activity;
}
