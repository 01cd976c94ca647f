package com.fentalix.controler.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The phone's mobile-data switch. */
public class MobileDataTool {
	private TelephonyManager telephony;

	public MobileDataTool(Context context) {
		telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public boolean isEnabled() {
		return telephony.isDataEnabled();
	}

	public void enable() {
		telephony.setDataEnabled(true);
	}

	public void disable() {
		telephony.setDataEnabled(false);
	}

	/** Nothing is watched: the entry reads the switch on each tap. */
	public void setListener(NetworkListener listener) {
	}

	public void release() {
	}
}
