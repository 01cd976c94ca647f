package com.fentalix.controler.tools;

/** Told of network changes (the theme detail switches its pictures with Wi-Fi). */
public interface NetworkListener {
	void onWifiStateChanged(boolean connected);

	void onStateChanged(int state);
}
