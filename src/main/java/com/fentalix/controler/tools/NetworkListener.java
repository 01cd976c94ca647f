package com.fentalix.controler.tools;

/** Hears Wi-Fi changes (WifiTool.setListener): connected or not, and WifiTool's state. */
public interface NetworkListener {
	void onWifiStateChanged(boolean connected);

	void onStateChanged(int state);
}
