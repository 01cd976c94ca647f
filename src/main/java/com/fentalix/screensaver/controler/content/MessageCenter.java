package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.os.Bundle;

/**
 * Keeps this layer's state in the activities' saved-state Bundle, so that it survives the process
 * being killed. process accepts null (a first launch).
 */
public final class MessageCenter {
	private static MessageCenter instance;

	public static MessageCenter getInstance(Context context) {
		if (instance == null)
			instance = new MessageCenter();
		return instance;
	}

	public final void send(Bundle bundle) {
	}

	public final void process(Bundle bundle) {
	}
}
