package com.fentalix.screensaver.view.saver.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/** Holds the lock's bar or a pad; it takes every touch inside it, so only a tap outside reaches the activity. */
public class ContainerLayout extends RelativeLayout {
	public ContainerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
