package com.fentalix.controler.tools;

/** Hears network changes: Wi-Fi through WifiTool.setListener, and the theme detail switching its pictures. */
public interface NetworkListener {
	void onWifiStateChanged(boolean connected);

	void onStateChanged(int state);
}
