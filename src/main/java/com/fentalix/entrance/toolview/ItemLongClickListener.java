/*
 * Vibrates for 100 ms on a long press and forwards the press to onLongPress.
 */
package com.fentalix.entrance.toolview;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
	private AbstractEntryView view;
	private final Context context;

	ItemLongClickListener(AbstractEntryView view, Context context) {
		this.view = view;
		this.context = context;
	}

	@Override
	public final boolean onLongClick(View v) {
		// Vibrating needs the VIBRATE permission.
		Vibrator vib = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(100l);
		
		this.view.onLongPress();
		// Returning false leaves the press unconsumed, so Android also delivers a click on
		// release, which then passes through the 1500 ms debounce.
		return false;
	}
}
