package com.fentalix.view.tools.anim.animation;

import com.fentalix.view.tools.anim.modules.ModuleState;

import org.xmlpull.v1.XmlPullParser;

/**
 * A time anim of the modules engine, with the vocabulary of the layout themes: change_target
 * (see Targets) goes to target_value one step a frame (method 0: multiple units, 1: the fraction
 * multiple of what is left); repeat_times 0 for ever (default 1), repeat_method 0 restart,
 * 1 back and forth.
 */
public class TimeAnim {
	private int changeTarget;
	private float targetValue;
	private float multiple;
	private int method;
	private int repeatTimes;
	private int repeatMethod;
	private boolean running;
	private float from;
	private float to;
	private float value;
	private int played;

	public TimeAnim(XmlPullParser parser) throws Exception {
		changeTarget = Targets.intAttribute(parser, "change_target", 0);
		targetValue = Targets.intAttribute(parser, "target_value", 0);
		multiple = Targets.floatAttribute(parser, "multiple", 1);
		method = Targets.intAttribute(parser, "method", 0);
		repeatTimes = Targets.intAttribute(parser, "repeat_times", 1);
		repeatMethod = Targets.intAttribute(parser, "repeat_method", 0);
	}

	public void start(ModuleState state) {
		value = from = Targets.get(state, changeTarget);
		to = targetValue;
		played = 0;
		running = true;
	}

	public void stop() {
		running = false;
	}

	public void update(ModuleState state) {
		if (!running)
			return;
		float left = to - value;
		float step = method == 1 ? left * multiple : Math.signum(left) * Math.abs(multiple);
		boolean arrived = Math.abs(left) <= Math.max(Math.abs(step), 0.5F);
		value = arrived ? to : value + step;
		if (arrived && (repeatTimes <= 0 || ++played < repeatTimes)) {
			if (repeatMethod == 1) {
				to = from;
				from = value;
			} else {
				value = from;
			}
		} else if (arrived) {
			running = false;
		}
		Targets.set(state, changeTarget, value);
	}
}
