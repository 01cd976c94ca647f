package com.fentalix.controler.tools;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** The Wi-Fi state: 4..1 the signal on a Wi-Fi connection, 0 on but not connected, -1 off. */
public class WifiTool {
	private WifiManager wifiManager;

	public WifiTool(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public int getWifiState() {
		if (!wifiManager.isWifiEnabled())
			return -1;
		WifiInfo info = wifiManager.getConnectionInfo();
		if (info == null || info.getNetworkId() == -1)
			return 0;
		return WifiManager.calculateSignalLevel(info.getRssi(), 4) + 1;
	}
}
