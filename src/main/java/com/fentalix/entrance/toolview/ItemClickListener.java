/*
 * Drops taps that arrive within 1500 ms of the last accepted one, measured from lastClickTime, and
 * forwards the rest to onItemClick.
 */
package com.fentalix.entrance.toolview;

import android.content.Context;
import android.view.View;

final class ItemClickListener implements View.OnClickListener {
	private AbstractEntryView view;
	private final Context context;

	ItemClickListener(AbstractEntryView view, Context context) {
		this.view = view;
		this.context = context;
	}

	@Override
	public final void onClick(View view) {		
		long newClickTime = System.currentTimeMillis();
		long diff = newClickTime - this.view.lastClickTime;
		if (diff < 1500) {
			return;
		}
		this.view.onItemClick(context);
		// Stamped after onItemClick returns; if onItemClick throws, the time is not updated.
		this.view.lastClickTime = newClickTime;
	}
}
