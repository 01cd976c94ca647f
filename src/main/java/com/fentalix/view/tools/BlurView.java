package com.fentalix.view.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The frosted backdrop under the lock's bar and pads. */
public class BlurView extends View {
	private View source;
	private View target;

	public BlurView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSource(View source) {
		this.source = source;
	}

	public void setTarget(View target) {
		this.target = target;
	}

	public void release() {
		source = null;
		target = null;
	}
}
