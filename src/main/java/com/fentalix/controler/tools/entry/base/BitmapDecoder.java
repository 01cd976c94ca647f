package com.fentalix.controler.tools.entry.base;

import android.content.Context;

import com.fentalix.controler.tools.entry.EntryManager;

/** The settings screens' names for the entry registry and the network type. */
public final class BitmapDecoder {
	public static EntryManager getEntryManager(Context context) {
		return EntryManager.getInstance(context);
	}

	/** 0 none, 2 Wi-Fi, 1 another network. */
	public static int getNetworkType(Context context) {
		return com.fentalix.controler.tools.entry.util.AppUtils.getNetworkType(context);
	}
}
