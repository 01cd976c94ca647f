/*
 * Debounces taps on the clean icon. It starts a clean and records a "clean" event for the
 * module_rkdj module at most once per 1500 ms.
 */
package com.fentalix.entrance.toolview;

import android.content.Context;
import android.view.View;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.tool.ResourceUtil;

final class CleanClickListener implements View.OnClickListener {
	private CleanEntryView view;
	private final Context context;

	CleanClickListener(CleanEntryView view, Context context) {
		this.view = view;
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		long newClickTime = System.currentTimeMillis();
		long diff = newClickTime - this.view.lastCleanTime;
		// lastCleanTime starts at construction time, so a tap at 1000 ms is dropped and one at
		// 2000 ms goes through; after that the gap is measured from the last accepted tap.
		if (diff < 1500) {
			return;
		}
		this.view.startClean(context);
		// Stamped even when startClean returns early because a clean is already running.
		this.view.lastCleanTime = newClickTime;
		String moduleName = this.context.getString(ResourceUtil.getStringId(this.context, "module_rkdj"));
		DataCollector.getInstance(this.context).record(moduleName, "clean");
	}
}
