/*
 * Implements the ad-init callback as a no-op; the constructor's argument is accepted and
 * discarded.
 */
package com.fentalix.screensaver.view.content.activity;

final class AdInitListener implements com.fentalix.da.wrapper.AdInitCallback {

    AdInitListener(BluetoothShare share) {
    }

    @Override
    public final void onAdInitOver(String s) {
        // 广告初始化完成后无需处理
    }
}
