package com.fentalix.screensaver.view.saver.core;

import android.content.Context;
import android.content.Intent;

/** Closes the system's dialogs (recent apps, power menu) over the lock; no "reason", so no Home press. */
final class SystemDialogCloser {
	void close(Context ctx) {
		try {
			ctx.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		} catch (SecurityException e) {
		}
	}
}
