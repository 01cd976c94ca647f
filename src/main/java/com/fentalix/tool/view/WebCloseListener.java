/*
 * On tap, passes the activity's closeResult to handleClose, then finishes the activity, so
 * handleClose runs before the activity starts closing.
 */
package com.fentalix.tool.view;

import android.view.View;
import android.view.View.OnClickListener;

final class WebCloseListener implements OnClickListener  {
	private LFWebActivity activity;

	WebCloseListener(LFWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.handleClose(activity.closeResult);
		activity.finish();
	}
}
