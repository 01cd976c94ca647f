package com.fentalix.screensaver.view.saver.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.controler.tools.infor.InforListener;
import com.fentalix.controler.tools.infor.InforObject;
import com.fentalix.screensaver.controler.tools.BitmapCache;
import com.fentalix.screensaver.view.saver.ScreenSaverLayout;
import com.fentalix.screensaver.view.saver.anim.AnimControl;
import com.fentalix.screensaver.view.saver.anim.TimeAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * One element of a layout-XML theme. Its state (x, y, width, height in design units, alpha, image
 * index, angle) starts from its ComponentLayout and is changed by its animations; it reads its
 * images from its folder of the current theme (the group's folder first, inside a group), and
 * redraws when the live information it follows changes.
 */
public abstract class SaverComponent extends View implements InforListener {
	public static final int X = 0, Y = 1, WIDTH = 2, HEIGHT = 3, ALPHA = 4, FRAME = 5, ANGLE = 6;
	protected String folderName;
	protected int textColor = Color.WHITE;
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private ComponentLayout start = new ComponentLayout();
	private final float[] state = new float[7];
	private final LinkedHashMap animControls = new LinkedHashMap();
	private final ArrayList alwaysRun = new ArrayList();
	/** Anims started by a touch, stepped each frame until they stop. */
	private final ArrayList running = new ArrayList();
	private final HashMap bitmaps = new HashMap();

	public SaverComponent(Context context) {
		super(context);
		state[ALPHA] = 255;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setTextColor(String color) {
		if (color != null)
			textColor = Color.parseColor(color);
	}

	public void setComponentLayout(ComponentLayout layout) {
		start = layout;
		reset();
	}

	public void addAnimControl(String rectId, AnimControl control) {
		animControls.put(rectId, control);
	}

	public LinkedHashMap getAnimControls() {
		return animControls;
	}

	public void addAlwaysRunAnim(TimeAnimation anim) {
		alwaysRun.add(anim);
		anim.start(this);
	}

	/** Back to the start state; the always-run anims start again. */
	public void reset() {
		running.clear();
		state[X] = start.x;
		state[Y] = start.y;
		state[WIDTH] = start.width;
		state[HEIGHT] = start.height;
		state[ALPHA] = start.alpha;
		state[FRAME] = start.resourceIndex;
		state[ANGLE] = 0;
		for (Object anim : alwaysRun)
			((TimeAnimation) anim).start(this);
		place();
		invalidate();
	}

	public float get(int target) {
		return state[target];
	}

	public void set(int target, float value) {
		if (state[target] == value)
			return;
		state[target] = value;
		if (target <= HEIGHT)
			place();
		invalidate();
	}

	public void run(ArrayList anims) {
		for (Object anim : anims) {
			((TimeAnimation) anim).start(this);
			if (!running.contains(anim))
				running.add(anim);
		}
	}

	/** One animation frame; true while an anim still runs. */
	public boolean tick() {
		boolean more = false;
		for (Object anim : alwaysRun)
			more |= ((TimeAnimation) anim).step(this);
		for (Object anim : running.toArray())
			if (!((TimeAnimation) anim).step(this))
				running.remove(anim);
		return more || !running.isEmpty();
	}

	/** Lays the view out at its state, scaled from design units by the theme layout. */
	public void place() {
		if (!(getParent() instanceof ScreenSaverLayout))
			return;
		ScreenSaverLayout layout = (ScreenSaverLayout) getParent();
		int left = layout.scaleX(state[X]), top = layout.scaleY(state[Y]);
		layout(left, top, left + layout.scaleX(state[WIDTH]), top + layout.scaleY(state[HEIGHT]));
	}

	/** The folder images are read from. */
	protected String folder() {
		if (folderName == null)
			return null;
		return getTag() instanceof ComponentGroup ? ((ComponentGroup) getTag()).folder() + "/" + folderName : folderName;
	}

	/** The index-th image (in name order) of the folder, or null. */
	protected Bitmap image(int index) {
		if (!bitmaps.containsKey(index)) {
			BitmapCache cache = BitmapCache.getInstance();
			bitmaps.put(index, folder() == null || cache.getScreenResource() == null ? null : cache.getBitmapAt(folder(), index, cache.getScreenResource()));
		}
		return (Bitmap) bitmaps.get(index);
	}

	/** A named image of the folder, or null. */
	protected Bitmap image(String name) {
		if (!bitmaps.containsKey(name)) {
			BitmapCache cache = BitmapCache.getInstance();
			bitmaps.put(name, folder() == null || cache.getScreenResource() == null ? null : cache.getBitmap(folder() + "/" + name, cache.getScreenResource()));
		}
		return (Bitmap) bitmaps.get(name);
	}

	/** The live information it follows, or null. */
	protected InforCenter.Concern concern() {
		return null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (concern() != null)
			InforCenter.getInstance(null).register(concern(), this, this);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (concern() != null)
			InforCenter.getInstance(null).unregister(concern(), this);
		super.onDetachedFromWindow();
	}

	public void onInforChanged(InforObject info) {
		invalidate();
	}

	protected int frame() {
		return Math.round(state[FRAME]);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setAlpha(Math.max(0, Math.min(255, Math.round(state[ALPHA]))));
		if (state[ANGLE] != 0) {
			canvas.save();
			canvas.rotate(state[ANGLE], getWidth() / 2F, getHeight() / 2F);
		}
		drawComponent(canvas, getWidth(), getHeight());
		if (state[ANGLE] != 0)
			canvas.restore();
	}

	protected abstract void drawComponent(Canvas canvas, int width, int height);

	/** Frees the images; the view is not drawn again. */
	public void release() {
		bitmaps.clear();
	}
}
