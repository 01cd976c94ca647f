package com.fentalix.view.tools.anim.animation;

import com.fentalix.view.tools.anim.AnimLayout;
import com.fentalix.view.tools.anim.modules.ModuleState;

import org.xmlpull.v1.XmlPullParser;

/**
 * Tilts a module field with the accelerometer once started: according 0 the x, 1 the y
 * acceleration (m/s²) times multiple is added to the start value, bounded by max and min.
 */
public class AccAnim {
	private int according;
	private int changeTarget;
	private float multiple;
	private int max;
	private int min;
	private boolean started;
	private float startValue;

	public AccAnim(XmlPullParser parser, AnimLayout layout) throws Exception {
		according = Targets.intAttribute(parser, "according", 0);
		changeTarget = Targets.intAttribute(parser, "change_target", 0);
		multiple = Targets.floatAttribute(parser, "multiple", 1);
		max = Targets.intAttribute(parser, "max", Integer.MAX_VALUE);
		min = Targets.intAttribute(parser, "min", Integer.MIN_VALUE);
	}

	public void start(ModuleState state, int x, int y) {
		startValue = Targets.get(state, changeTarget);
		started = true;
	}

	public void update(float accX, float accY, ModuleState state) {
		if (started)
			Targets.set(state, changeTarget, Math.max(min, Math.min(max, startValue + (according == 0 ? accX : accY) * multiple)));
	}
}
