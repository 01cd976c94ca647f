/*
 * Drives a tree of animated modules built from a fixed one-element XML string, with this view as
 * listener of every module in it. While the view is attached, the frame runnable calls
 * root.onStart and redraws every 40 ms, and accelerometer readings go to the root's direct
 * children. A touch-down picks the topmost module under the finger and starts the gesture anims
 * tagged with its id; moves and the release go to the root and to that module. The module
 * callbacks come back to onUp and onNotify, which open the share screen for help modules or unlock
 * the host activity.
 */
package com.fentalix.view.tools.anim;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;

import com.fentalix.screensaver.controler.tools.BitmapCache;
import com.fentalix.screensaver.view.saver.BaseScreenActivity;
import com.fentalix.screensaver.view.saver.display.DisplayInfo;
import com.fentalix.screensaver.view.saver.help.ShareActivity;
import com.fentalix.screensaver.view.saver.help.UnlockIndicationActivity;
import com.fentalix.screensaver.view.saver.modules.HelpModule;
import com.fentalix.view.tools.anim.modules.BaseModule;
import com.fentalix.view.tools.anim.modules.BaseModuleGroup;
import com.fentalix.view.tools.anim.modules.ModuleListener;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Hosts the modules of the theme folder's modules.xml: scales design units (480 x 800) to its
 * size, runs the time anims each frame, passes touches (a touch-down on a module starts the
 * gesture anims tagged with its id) and tilt to the modules, and unlocks when a drag ends on the
 * module whose id is "unlock", or when a module notifies. A tap on a help module opens the share
 * screen that gives its help text.
 */
public class AnimLayout extends View implements ModuleListener, SensorEventListener {
	private AnimContext animContext;
	private BaseModuleGroup root;
	private BaseModule touched;
	private int lastX;
	private int lastY;
	/**
	 * Re-posts itself after each run, so root.onStart and a redraw happen about 25 times a second;
	 * only removeCallbacks in onDetachedFromWindow ends the loop.
	 */
	private final Runnable frame = new Runnable() {
		public void run() {
			root.onStart();
			invalidate();
			postDelayed(this, 40);
		}
	};

	public AnimLayout(Context context) {
		super(context);
		animContext = new AnimContext(BitmapCache.getInstance().getScreenResource());
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader("<group folder=\"\"/>"));
			// Moves the parser from START_DOCUMENT onto the group start tag, so BaseModuleGroup
			// can read that tag's attributes; any parse failure is rethrown unchecked.
			parser.next();
			root = new BaseModuleGroup(animContext, this, parser);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// Groups are given this listener too, so callbacks from modules at any depth reach onUp
		// and onNotify.
		for (Object module : modules(root, new ArrayList()))
			((BaseModule) module).setListener(this);
	}

	/** The modules under group, groups first, in drawing order. */
	private static ArrayList modules(BaseModuleGroup group, ArrayList out) {
		// Depth-first pre-order: a group comes before its children, so later entries are drawn
		// later; onTouchEvent walks the list backwards to reach the topmost module first.
		for (Object child : group.getChildren()) {
			out.add(child);
			if (child instanceof BaseModuleGroup)
				modules((BaseModuleGroup) child, out);
		}
		return out;
	}

	public int scaleHorizontal(int designValue) {
		// Multiplies before dividing to keep integer precision: with a 720 px width and a design
		// width of 480, 100 design units give 100*720/480 = 150. Before layout the width is 0, so
		// the screen width is used instead.
		return designValue * (getWidth() > 0 ? getWidth() : DisplayInfo.screenWidth) / DisplayInfo.DESIGN_WIDTH;
	}

	public int scaleVertical(int designValue) {
		return designValue * (getHeight() > 0 ? getHeight() : DisplayInfo.screenHeight) / DisplayInfo.DESIGN_HEIGHT;
	}

	public float getLevelOffset() {
		return 0;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only leaf modules recompute their layout on a size change; groups are skipped.
		for (Object module : modules(root, new ArrayList()))
			if (!(module instanceof BaseModuleGroup))
				((BaseModule) module).updateLayout(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		root.drawRotated(canvas);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(frame);
		SensorManager sensors = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
		if (sensors != null && sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null)
			sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(frame);
		((SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
		super.onDetachedFromWindow();
	}

	public void onSensorChanged(SensorEvent event) {
		// Only the root's direct children get the tilt; values[0] and values[1] are the x and y
		// acceleration in m/s².
		for (Object module : root.getChildren())
			((BaseModule) module).onAccelerate(event.values[0], event.values[1]);
		invalidate();
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The coordinates are saved for every event so that onUp, reached through notifyUp, can
		// test which modules lie under the release point.
		lastX = (int) event.getX();
		lastY = (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touched = null;
			ArrayList all = modules(root, new ArrayList());
			// The loop runs backwards and stops at the first hit, so the topmost module takes the
			// touch.
			for (int i = all.size() - 1; i >= 0 && touched == null; i--)
				if (((BaseModule) all.get(i)).contains(lastX, lastY))
					touched = (BaseModule) all.get(i);
			// Returning false to a down event means this view gets no further events of that
			// gesture.
			if (touched == null)
				return false;
			touched.notifyDown(lastX, lastY);
			root.onGesture(touched.getId(), lastX, lastY);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (touched == null)
				return false;
			root.onTouchMove(lastX, lastY);
			touched.notifyMove(lastX, lastY);
			invalidate();
			return true;
		default:
			if (touched == null)
				return false;
			// The default branch also takes ACTION_CANCEL and other pointers going up: the gesture
			// anims end in every case, but only ACTION_UP calls notifyUp.
			root.endGestureAnim(touched.getId());
			BaseModule released = touched;
			// Cleared before notifying, so later moves of the same gesture return false.
			touched = null;
			if (event.getActionMasked() == MotionEvent.ACTION_UP)
				released.notifyUp(lastX, lastY);
			return true;
		}
	}

	public void onDown(BaseModule module, int x, int y) {
	}

	public void onMove(BaseModule module, int x, int y) {
	}

	public void onUp(BaseModule module) {
		// The share screen opens only if the finger is still inside the help module when it lifts.
		if (module instanceof HelpModule && ((HelpModule) module).getHelp() != null && module.contains(lastX, lastY))
			getContext().startActivity(new Intent(getContext(), ShareActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra(UnlockIndicationActivity.EXTRA_INDICATION, ((HelpModule) module).getHelp()));
		// A release over any other module whose id is "unlock" unlocks on behalf of the released
		// module.
		for (Object other : modules(root, new ArrayList()))
			if (other != module && "unlock".equals(((BaseModule) other).getId()) && ((BaseModule) other).contains(lastX, lastY))
				onNotify(module);
	}

	public void onNotify(BaseModule module) {
		// A disabled view or a disabled parent blocks the unlock; disabling the parent below makes
		// a second notify return here.
		if (!isEnabled() || getParent() instanceof View && !((View) getParent()).isEnabled())
			return;
		if (getContext() instanceof BaseScreenActivity)
			((BaseScreenActivity) getContext()).onPostUnlock(null);
		if (getParent() instanceof View)
			((View) getParent()).setEnabled(false);
	}

	/** Every module back to its XML state. */
	public void reset() {
		// Every module goes back to its XML values, and the view is then redrawn.
		root.applyTarget();
		invalidate();
	}

	public void release() {
		// Releases the module tree first, then the AnimContext that was created in the
		// constructor.
		root.release();
		animContext.release();
	}
}
