/*
 * Reads and switches Wi-Fi through the system WifiManager and turns its state into one number,
 * which getState also returns. setListener registers a receiver on the application context for
 * Wi-Fi on/off, signal and connection broadcasts and, on each one, hands the listener that number;
 * release must be called to unregister it.
 */
package com.fentalix.controler.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** The Wi-Fi state: 4..1 the signal on a Wi-Fi connection, 0 on but not connected, -1 off. */
public class WifiTool {
	private WifiManager wifiManager;
	private Context context;
	private BroadcastReceiver receiver;

	public WifiTool(Context context) {
		this.context = context.getApplicationContext();
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public int getWifiState() {
		if (!wifiManager.isWifiEnabled())
			return -1;
		WifiInfo info = wifiManager.getConnectionInfo();
		// A network id of -1 means Wi-Fi is on but no network is joined, so this is state 0.
		if (info == null || info.getNetworkId() == -1)
			return 0;
		// calculateSignalLevel with 4 levels gives 0 to 3, and adding 1 keeps every connected
		// state above 0: a level of 2 returns 3.
		return WifiManager.calculateSignalLevel(info.getRssi(), 4) + 1;
	}

	public int getState() {
		return getWifiState();
	}

	public void toggle() {
		wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
	}

	public void turnOff() {
		wifiManager.setWifiEnabled(false);
	}

	/** Tells the listener the state on each change of Wi-Fi or its signal; null stops. */
	public void setListener(final NetworkListener listener) {
		// Dropping the earlier receiver first keeps only one registered when the listener is
		// replaced.
		release();
		if (listener == null)
			return;
		receiver = new BroadcastReceiver() {
			public void onReceive(Context c, Intent intent) {
				listener.onWifiStateChanged(getState() > 0);
				listener.onStateChanged(getState());
			}
		};
		IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		context.registerReceiver(receiver, filter);
	}

	public void release() {
		if (receiver != null)
			context.unregisterReceiver(receiver);
		receiver = null;
	}
}
