package com.fentalix.entrance.tools.push;

import android.content.Context;

/** Stand-in for the push-message client (an outside service): it connects to nothing. */
public class PushManager {
	public static void init(Context context) {
	}
}
