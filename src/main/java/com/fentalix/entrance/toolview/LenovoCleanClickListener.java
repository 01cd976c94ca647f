/*
 * Debounces taps on the Lenovo clean icon. It starts a clean and records a "lenovoclean" event at
 * most once per 1500 ms.
 */
package com.fentalix.entrance.toolview;

import android.content.Context;
import android.view.View;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.tool.ResourceUtil;

final class LenovoCleanClickListener implements View.OnClickListener {
	private LenovoCleanEntryView view;
	private final Context context;

	LenovoCleanClickListener(LenovoCleanEntryView view, Context context) {
		this.view = view;
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		long newClickTime = System.currentTimeMillis();
		// Uses lastClickTime, not lastCleanTime, which LenovoCleanFinishedRunnable keeps for its
		// own 10 s check; a tap within 1500 ms of construction or of the last accepted tap is
		// dropped.
		long diff = newClickTime - this.view.lastClickTime;
		if (diff < 1500) {
			return;
		}
		this.view.startClean(context);
		this.view.lastClickTime = newClickTime;
		String moduleName = this.context.getString(ResourceUtil.getStringId(this.context, "module_rkdj"));
		DataCollector.getInstance(this.context).record(moduleName, "lenovoclean");
	}
}
