package com.fentalix.screensaver.view.saver.component.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fentalix.screensaver.view.saver.component.BaseImageModule;

/** The Wi-Fi state as an image index: 0 off, 1 on without a connection, 2 to 5 signal 1 to 4. */
public class WifiModule extends BaseImageModule {
	public WifiModule(Context context) {
		super(context);
	}

	@Override
	protected int frame() {
		WifiManager wifi = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifi == null || !wifi.isWifiEnabled())
			return 0;
		WifiInfo info = wifi.getConnectionInfo();
		if (info == null || info.getNetworkId() == -1)
			return 1;
		return 1 + Math.max(1, WifiManager.calculateSignalLevel(info.getRssi(), 5));
	}
}
