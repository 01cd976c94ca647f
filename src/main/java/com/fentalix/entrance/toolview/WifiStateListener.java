package com.fentalix.entrance.toolview;

import android.content.Context;

import com.fentalix.controler.tools.NetworkListener;

/** Keeps the Wi-Fi entry's icon on WifiTool's state while the icon exists. */
final class WifiStateListener implements NetworkListener {
	private final WifiEntryView view;
	private final Context context;

	WifiStateListener(WifiEntryView view, Context context) {
		this.view = view;
		this.context = context;
	}

	@Override
	public void onWifiStateChanged(boolean connected) {
	}

	@Override
	public void onStateChanged(int state) {
		if (view.getIcon() != null)
			WifiEntryView.applyWifiIcon(view.getIcon(), state, context);
	}
}
