package com.fentalix.view.tools.anim.modules;

import android.graphics.RectF;

/** A module's bounds (android.graphics.Rect is final, so a RectF). */
public class MyRect extends RectF {

	/** The left edge, where text starts. */
	public float superLeft() {
		return left;
	}
}
