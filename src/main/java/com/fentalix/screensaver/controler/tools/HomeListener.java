/*
 * Registers itself on the application context for system-dialog-close broadcasts and turns those
 * with reason "homekey" into a flag and listener calls. startListen registers only when not yet
 * listening and stopListen unregisters only when listening, so calling either twice does it once.
 */
package com.fentalix.screensaver.controler.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Hears Home presses (the system closing its dialogs for "homekey"). */
public class HomeListener extends BroadcastReceiver {
	private final Context appContext;
	private HomeEventListener listener;
	private boolean homePressed;
	private boolean listening;

	public HomeListener(Context context) {
		appContext = context.getApplicationContext();
	}

	public void setHomeEventListener(HomeEventListener listener) {
		this.listener = listener;
	}

	public void startListen() {
		homePressed = false;
		if (!listening)
			appContext.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		listening = true;
	}

	public void stopListen() {
		if (listening)
			appContext.unregisterReceiver(this);
		listening = false;
	}

	/** Whether Home was pressed since the last start. */
	public boolean isHomePressed() {
		return homePressed;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other reason, or a missing reason extra, returns without setting the flag.
		if (!"homekey".equals(intent.getStringExtra("reason")))
			return;
		homePressed = true;
		if (listener != null) {
			// onHomeClosed always runs before onHomeChanged.
			listener.onHomeClosed();
			listener.onHomeChanged();
		}
	}
}
