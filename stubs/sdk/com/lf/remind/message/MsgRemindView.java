// Stand-in for the maker's reminder library (com.lf.remind), which can't be had: the lock screen's
// strip of missed calls, unread SMS and app notices.
package com.lf.remind.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MsgRemindView extends LinearLayout {
	private boolean paused;

	public MsgRemindView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/** Hides the strip until the next change. */
	public void dismiss() {
		setVisibility(GONE);
	}
}
