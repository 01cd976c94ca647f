/*
 * Shows a theme folder as the lock screen. load drops the previous content, then either parses
 * layout.xml into components on this view or adds one AnimLayout when only modules.xml exists. A
 * frame runnable ticks the components every 40 ms while any animation runs; otherwise it waits for
 * the next whole second and redraws. A touch down picks the component whose anim control rect
 * holds it. Moves drive that control's gesture animations, and release runs per-rect in or out
 * animations and may unlock. All drawing goes through one saved layer.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fentalix.screensaver.controler.tools.BitmapCache;
import com.fentalix.screensaver.view.saver.anim.AnimControl;
import com.fentalix.screensaver.view.saver.anim.GestureAnimation;
import com.fentalix.screensaver.view.saver.component.ComponentGroup;
import com.fentalix.screensaver.view.saver.component.SaverComponent;
import com.fentalix.screensaver.view.saver.component.unlock.UnlockModule;
import com.fentalix.screensaver.view.saver.display.DisplayInfo;
import com.fentalix.screensaver.view.saver.loader.LayoutXmlParser;
import com.fentalix.screensaver.view.saver.modules.BatteryImageModule;
import com.fentalix.screensaver.view.saver.modules.BatteryModule;
import com.fentalix.screensaver.view.saver.modules.CallGroup;
import com.fentalix.screensaver.view.saver.modules.CallModule;
import com.fentalix.screensaver.view.saver.modules.HelpModule;
import com.fentalix.screensaver.view.saver.modules.PhotoModule;
import com.fentalix.screensaver.view.saver.modules.SmsGroup;
import com.fentalix.screensaver.view.saver.modules.SmsModule;
import com.fentalix.screensaver.view.saver.modules.WeekModule;
import com.fentalix.view.tools.anim.AnimLayout;
import com.fentalix.view.tools.anim.factory.ModuleFactory;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * The theme layer of the lock screen. It shows the theme folder's layout.xml (components, in
 * design units scaled to its size) or else its modules.xml (modules in an AnimLayout). It runs
 * the animations, redraws the time each second, drives the touch animations and fires the unlock
 * when a drag ends on the unlock component. Everything is drawn into one layer, so the mask
 * components compose with what lies below them.
 */
public class ScreenSaverLayout extends ViewGroup {
	public static final String LAYOUT_FILE = "layout.xml";
	public static final String MODULES_FILE = "modules.xml";

	static {
		// The lock-screen modules of the modules engine, under their class names.
		ModuleFactory.moduleClasses.put("battery_module", BatteryModule.class);
		// The static block runs once at class load, before any instance can create an AnimLayout
		// that reads modules.xml.
		ModuleFactory.moduleClasses.put("battery_image_module", BatteryImageModule.class);
		ModuleFactory.moduleClasses.put("call_module", CallModule.class);
		ModuleFactory.moduleClasses.put("call_group", CallGroup.class);
		ModuleFactory.moduleClasses.put("sms_module", SmsModule.class);
		ModuleFactory.moduleClasses.put("sms_group", SmsGroup.class);
		ModuleFactory.moduleClasses.put("week_module", WeekModule.class);
		ModuleFactory.moduleClasses.put("photo_module", PhotoModule.class);
		ModuleFactory.moduleClasses.put("help_module", HelpModule.class);
	}

	/**
	 * Groups added during parsing; released and emptied together with the theme.
	 */
	private ArrayList groups = new ArrayList();
	/**
	 * The component owning the current gesture: null between gestures or when a down hit no rect.
	 * control is the matched anim control and is read only while this is set.
	 */
	private SaverComponent touched;
	private AnimControl control;
	/**
	 * The last wall-clock second redrawn, so the displayed time repaints once each time the second
	 * changes.
	 */
	private long lastSecond;
	private final Runnable frame = new Runnable() {
		public void run() {
			boolean running = false;
			// tick reports whether a component is still animating; any true keeps the fast rate.
			for (int i = 0; i < getChildCount(); i++)
				if (getChildAt(i) instanceof SaverComponent)
					running |= ((SaverComponent) getChildAt(i)).tick();
			long second = System.currentTimeMillis() / 1000;
			if (second != lastSecond) {
				lastSecond = second;
				invalidateAll();
			}
			// Fast 40 ms frames while animating; otherwise it sleeps to the next second boundary,
			// so at 12.300 s it waits 700 ms.
			postDelayed(this, running ? 40 : 1000 - System.currentTimeMillis() % 1000);
		}
	};

	public ScreenSaverLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A software layer, so the layer saved in dispatchDraw is composed in software.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		// ViewGroups skip drawing by default; this turns it on.
		setWillNotDraw(false);
	}

	public int scaleX(float designValue) {
		// Converts design units to pixels using the view's width, or the screen width before
		// layout. For example, a view 1.5 times the design width turns 100 into 150.
		return Math.round(designValue * (getWidth() > 0 ? getWidth() : DisplayInfo.screenWidth) / DisplayInfo.DESIGN_WIDTH);
	}

	public int scaleY(float designValue) {
		return Math.round(designValue * (getHeight() > 0 ? getHeight() : DisplayInfo.screenHeight) / DisplayInfo.DESIGN_HEIGHT);
	}

	/** Shows the theme in folder root. */
	public void load(String root) {
		// Releasing first frees the old theme's components and groups, so loading twice does not
		// stack them.
		release();
		// Points the shared bitmap cache at this folder before anything is parsed.
		BitmapCache.getInstance().setScreenResource(root);
		try {
			File layout = new File(root, LAYOUT_FILE);
			// layout.xml wins when both files exist; with neither, the view stays empty.
			if (layout.exists())
				new LayoutXmlParser().parse(new FileInputStream(layout), this, getContext(), null);
			else if (new File(root, MODULES_FILE).exists())
				addView(new AnimLayout(getContext()));
		} catch (Exception e) {
			// A failure is only logged; touch is still enabled below.
			e.printStackTrace();
		}
		// Touch is enabled whatever happened during loading.
		setEnabled(true);
	}

	public void addGroup(ComponentGroup group) {
		groups.add(group);
		// The group is listed before attach, so release reaches it even if it is only partly
		// attached.
		group.attach(this);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// Takes the spec sizes as given, whatever the spec mode.
		setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
		// Only children that are not components, such as the AnimLayout, are measured here, to the
		// full size; components are positioned by place() in onLayout.
		for (int i = 0; i < getChildCount(); i++)
			if (!(getChildAt(i) instanceof SaverComponent))
				getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Components position themselves; anything else fills the view.
			if (child instanceof SaverComponent)
				((SaverComponent) child).place();
			else
				child.layout(0, 0, r - l, b - t);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Starts the frame loop, which is removed on detach so it doesn't keep running.
		post(frame);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(frame);
		super.onDetachedFromWindow();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// All child drawing goes into one offscreen layer that is merged on restore, so masks act
		// only on this layer's content.
		int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.dispatchDraw(canvas);
		canvas.restoreToCount(save);
	}

	private void invalidateAll() {
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).invalidate();
	}

	/** The component whose folder is the rect id, or null. */
	private SaverComponent rect(String rectId) {
		for (int i = 0; i < getChildCount(); i++)
			if (getChildAt(i) instanceof SaverComponent && rectId.equals(((SaverComponent) getChildAt(i)).getFolderName()))
				return (SaverComponent) getChildAt(i);
		return null;
	}

	private static boolean inside(View view, float x, float y) {
		// Uses half-open bounds in this view's coordinates; null counts as outside, so an unknown
		// rect id never matches.
		return view != null && x >= view.getLeft() && x < view.getRight() && y >= view.getTop() && y < view.getBottom();
	}

	private float designX(float x) {
		// The inverse of scaleX using the laid-out size, since gesture animations work in design
		// units.
		return x * DisplayInfo.DESIGN_WIDTH / getWidth();
	}

	private float designY(float y) {
		return y * DisplayInfo.DESIGN_HEIGHT / getHeight();
	}

	/**
	 * A touch that starts in the rect of a component's anim control runs that control; any other
	 * touch is left to the activity (return false), as are all touches while disabled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false on a down means the rest of this gesture never comes here.
		if (!isEnabled())
			return false;
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touched = null;
			// Scans children from the top of the drawing order down and stops at the first
			// component that has a control rect under the finger.
			for (int i = getChildCount() - 1; i >= 0 && touched == null; i--) {
				if (!(getChildAt(i) instanceof SaverComponent))
					continue;
				SaverComponent component = (SaverComponent) getChildAt(i);
				for (Iterator it = component.getAnimControls().entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					if (inside(rect((String) entry.getKey()), x, y)) {
						touched = component;
						control = (AnimControl) entry.getValue();
						// Leaves only the entry loop; the outer loop stops through its touched
						// check.
						break;
					}
				}
			}
			if (touched == null)
				return false;
			// Down animations run first, then each move animation starts from the touch point in
			// design units.
			touched.run(control.down);
			for (Object anim : control.move)
				((GestureAnimation) anim).start(touched, designX(x), designY(y));
			// Restarts the frame loop now instead of waiting up to a second for the next tick.
			startFrames();
			return true;
		case MotionEvent.ACTION_MOVE:
			// A move with no gesture owner is declined.
			if (touched == null)
				return false;
			for (Object anim : control.move)
				((GestureAnimation) anim).move(touched, designX(x), designY(y));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (touched == null)
				return false;
			// Cleared first, so any later event without a new down is declined.
			SaverComponent released = touched;
			touched = null;
			released.run(control.up);
			// The union of rects with in or out animations. Each rect runs its in list if the
			// release point lies inside it, otherwise its out list. For example, a release on one
			// rect runs that rect's in list and every other rect's out list.
			HashSet upRects = new HashSet(control.in.keySet());
			upRects.addAll(control.out.keySet());
			for (Object upRect : upRects) {
				ArrayList anims = (ArrayList) (inside(rect((String) upRect), x, y) ? control.in : control.out).get(upRect);
				if (anims != null)
					released.run(anims);
			}
			startFrames();
			// A cancel never unlocks. Only an up over an UnlockModule other than the dragged
			// component does, and at most one unlocks.
			for (int i = 0; i < getChildCount() && event.getActionMasked() == MotionEvent.ACTION_UP; i++)
				if (getChildAt(i) instanceof UnlockModule && getChildAt(i) != released && inside(getChildAt(i), x, y)) {
					((UnlockModule) getChildAt(i)).unlock();
					break;
				}
			return true;
		}
		// Other actions, such as extra pointers, are consumed without effect.
		return true;
	}

	private void startFrames() {
		// Removing first keeps a single pending frame instead of two parallel loops.
		removeCallbacks(frame);
		post(frame);
	}

	/** Frees the components and modules of the theme shown. */
	public void release() {
		// Children release their resources before removeAllViews drops them.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof SaverComponent)
				((SaverComponent) getChildAt(i)).release();
			else if (getChildAt(i) instanceof AnimLayout)
				((AnimLayout) getChildAt(i)).release();
		}
		for (Object group : groups)
			((ComponentGroup) group).release();
		groups.clear();
		removeAllViews();
	}

	/** Every component and module back to its start state. */
	protected void reset() {
		// Unlike release, the children stay; only their state returns to the start.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof SaverComponent)
				((SaverComponent) getChildAt(i)).reset();
			else if (getChildAt(i) instanceof AnimLayout)
				((AnimLayout) getChildAt(i)).reset();
		}
	}
}
