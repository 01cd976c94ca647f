package com.fentalix.entrance.toolview;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

/**
 * Long press opens the Controller's whitelist screen after a short vibration.
 */
final class LenovoCleanLongClickListener implements View.OnLongClickListener {
	private LenovoCleanEntryView view;
	private final Context context;

	LenovoCleanLongClickListener(LenovoCleanEntryView view, Context context) {
		this.view = view;
		this.context = context;
	}

	@Override
	public final boolean onLongClick(View view) {
		Vibrator vib = (Vibrator)this.context.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(100L);		
		this.view.openWhitelist();
		// The long press is consumed, so no click (and no clean) follows it.
		return true;
	}
}
