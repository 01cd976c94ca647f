package com.fentalix.screensaver.view.saver.anim;

import com.fentalix.screensaver.view.saver.component.SaverComponent;

/**
 * Makes a property (change_target, as in TimeAnimation) follow the finger: according 0 the
 * horizontal, 1 the vertical move, 2 the distance from the touch-down point, in design units.
 * Method 0 adds move times multiple to the start value, method 1 its absolute value; max and min
 * bound the result.
 */
public class GestureAnimation {
	private int according;
	private int changeTarget;
	private int method;
	private float multiple;
	private int max = Integer.MAX_VALUE;
	private int min = Integer.MIN_VALUE;
	private float startValue;
	private float downX;
	private float downY;

	public GestureAnimation(int according, int changeTarget, int method, float multiple) {
		this.according = according;
		this.changeTarget = changeTarget;
		this.method = method;
		this.multiple = multiple;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setMin(int min) {
		this.min = min;
	}

	/** x and y in design units. */
	public void start(SaverComponent component, float x, float y) {
		startValue = component.get(changeTarget);
		downX = x;
		downY = y;
	}

	public void move(SaverComponent component, float x, float y) {
		float d = according == 0 ? x - downX : according == 1 ? y - downY : (float) Math.hypot(x - downX, y - downY);
		if (method == 1)
			d = Math.abs(d);
		component.set(changeTarget, Math.max(min, Math.min(max, startValue + d * multiple)));
	}
}
