/*
 * Vibrates for 100 ms on a long press of the clean icon, then calls CleanEntryView.reset.
 */
package com.fentalix.entrance.toolview;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

final class CleanLongClickListener implements View.OnLongClickListener {
	private CleanEntryView view;
	private final Context context;

	CleanLongClickListener(CleanEntryView view, Context context) {
		this.view = view;
		this.context = context;
	}

	@Override
	public final boolean onLongClick(View view) {
		Vibrator vib = (Vibrator)this.context.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(100L);		
		CleanEntryView.reset();
		// Returning false leaves the press unconsumed, so Android still delivers a click on
		// release, and that click may start a clean.
		return false;
	}
}
