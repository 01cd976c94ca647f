package com.fentalix.screensaver.view.saver.anim;

import com.fentalix.screensaver.view.saver.component.SaverComponent;

/**
 * Moves one property of a component (change_target: 0 x, 1 y, 2 width, 3 height, 4 alpha,
 * 5 image index, 6 angle; design units) to target_value, one step a frame: method 0 steps by
 * multiple, method 1 covers the fraction multiple of the distance left. repeat_times 0 repeats for
 * ever (default 1); repeat_method 0 starts again from the start value, 1 goes back.
 */
public class TimeAnimation {
	private int changeTarget;
	private float targetValue;
	private float multiple;
	private int method;
	private int repeatTimes = 1;
	private int repeatMethod;
	private boolean running;
	private float from;
	private float to;
	private int played;

	public TimeAnimation(int changeTarget, int targetValue, float multiple, int method) {
		this.changeTarget = changeTarget;
		this.targetValue = targetValue;
		this.multiple = multiple;
		this.method = method;
	}

	public void setRepeatTimes(int repeatTimes) {
		this.repeatTimes = repeatTimes;
	}

	public void setRepeatMethod(int repeatMethod) {
		this.repeatMethod = repeatMethod;
	}

	public void start(SaverComponent component) {
		from = component.get(changeTarget);
		to = targetValue;
		played = 0;
		running = true;
	}

	public void stop() {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	/** One frame; false once it has stopped. */
	public boolean step(SaverComponent component) {
		if (!running)
			return false;
		float value = component.get(changeTarget);
		float left = to - value;
		float step = method == 1 ? left * multiple : Math.signum(left) * Math.abs(multiple);
		boolean arrived = Math.abs(left) <= Math.max(Math.abs(step), 0.5F);
		component.set(changeTarget, arrived ? to : value + step);
		if (arrived && (repeatTimes <= 0 || ++played < repeatTimes)) {
			if (repeatMethod == 1) {
				float t = from;
				from = to;
				to = t;
			} else {
				component.set(changeTarget, from);
			}
		} else if (arrived) {
			running = false;
		}
		return running;
	}
}
