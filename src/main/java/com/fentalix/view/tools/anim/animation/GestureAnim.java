package com.fentalix.view.tools.anim.animation;

import com.fentalix.view.tools.anim.AnimLayout;
import com.fentalix.view.tools.anim.modules.ModuleState;

import org.xmlpull.v1.XmlPullParser;

/**
 * Makes a module field follow the finger after touch-down on its tag: according 0 the horizontal,
 * 1 the vertical move, 2 the distance (design units); method 0 adds move times multiple to the
 * start value, 1 its absolute value; max and min bound the result.
 */
public class GestureAnim {
	private AnimLayout layout;
	private int according;
	private int changeTarget;
	private int method;
	private float multiple;
	private int max;
	private int min;
	private boolean started;
	private float startValue;
	private int downX;
	private int downY;

	public GestureAnim(XmlPullParser parser, AnimLayout layout) throws Exception {
		this.layout = layout;
		according = Targets.intAttribute(parser, "according", 0);
		changeTarget = Targets.intAttribute(parser, "change_target", 0);
		method = Targets.intAttribute(parser, "method", 0);
		multiple = Targets.floatAttribute(parser, "multiple", 1);
		max = Targets.intAttribute(parser, "max", Integer.MAX_VALUE);
		min = Targets.intAttribute(parser, "min", Integer.MIN_VALUE);
	}

	public void start(ModuleState state, int x, int y) {
		startValue = Targets.get(state, changeTarget);
		downX = x;
		downY = y;
		started = true;
	}

	public void move(int x, int y, ModuleState state) {
		if (!started)
			return;
		float dx = (x - downX) * 1000F / layout.scaleHorizontal(1000), dy = (y - downY) * 1000F / layout.scaleVertical(1000);
		float d = according == 0 ? dx : according == 1 ? dy : (float) Math.hypot(dx, dy);
		if (method == 1)
			d = Math.abs(d);
		Targets.set(state, changeTarget, Math.max(min, Math.min(max, startValue + d * multiple)));
	}

	public void end() {
		started = false;
	}
}
