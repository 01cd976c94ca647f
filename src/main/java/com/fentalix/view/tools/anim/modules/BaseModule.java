/*
 * Base for one drawable element read from XML: the constructor prepares an anti-aliased,
 * bitmap-filtering paint and then parses the element. Three ModuleState objects work together.
 * targetState keeps the parsed values, baseState is handed to the animations, and state holds what
 * is currently applied to paint, frame and bounds. The event entry points onStart, onTouchMove and
 * onAccelerate let their animations work against baseState, and applyStateChanges then carries any
 * difference over to state. Subclasses supply draw, loadSource and parseExtra, and may hook
 * onLayout, which runs after every bounds update.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.fentalix.screensaver.view.content.utils.ViewUtils;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimLayout;
import com.fentalix.view.tools.anim.animation.AccAnim;
import com.fentalix.view.tools.anim.animation.GestureAnim;
import com.fentalix.view.tools.anim.animation.TimeAnim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

/**
 * 资源基类
 * <p/>
 * 	   class: BaseModule
 *     这里主要实现资源包的属性以及基本资源包方法
 *     资源包的属性包括：宽高，x,y的层级或尺寸
 *     方法主要是对加速度、触摸、时间、资源自身实现的基本方法
 *     
 *     主要是从资源配置文件中获取资源的层级、大小、位置、透明度、mask属性、以及针对不同事件的响应
 */
public abstract class BaseModule {
	private String folder;
	private ModuleListener listener;
	private String elementName;
	private String elementId;

	private Paint paint = new Paint();

	/**
	 * Applied values; compared with baseState to find what an animation changed.
	 */
	private ModuleState state = new ModuleState();
	/**
	 * Passed to every time, gesture and acceleration animation as their reference.
	 */
	private ModuleState baseState = new ModuleState();
	/**
	 * Parsed starting values that applyTarget restores.
	 */
	private ModuleState targetState = new ModuleState();

	private MyRect bounds = new MyRect();

	/**
	 * Multiplies the parent's level offset into a horizontal shift in updateLayout. parse
	 * overwrites this value and falls back to 0.
	 */
	private float level = 1.0f;
	/**
	 * Scales the angle only at draw time; state.angle itself stays unscaled.
	 */
	private float angleMultiple = 1.0f;

	/**
	 * True scales height with the parent's vertical scale, false with the horizontal scale that
	 * width uses.
	 */
	private boolean tensile = true;

	/**
	 * Each map keys a tag to the animations declared under it, in document order. A missing tag
	 * attribute gives the key null.
	 */
	private HashMap timeAnims = new HashMap();
	private HashMap gestureAnims = new HashMap();
	private HashMap accAnims = new HashMap();

	private AnimContext context;
	private AnimLayout parent;

	public BaseModule(AnimContext context, AnimLayout parent, XmlPullParser xmlParser) {
		this.context = context;
		this.parent = parent;
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		parse(xmlParser);
	}

	protected final AnimContext getContext() {
		return context;
	}

	protected final AnimLayout getParent() {
		return parent;
	}

	protected final Paint getPaint() {
		return paint;
	}

	protected final MyRect getBounds() {
		return bounds;
	}

	public final String getFolder() {
		return folder;
	}

	public final String getId() {
		return elementId;
	}

	public final String getElementName() {
		return elementName;
	}

	protected boolean isTensile() {
		return tensile;
	}

	public boolean contains(int x, int y) {
		return bounds.contains(x, y);
	}

	// 拉伸或非拉伸值
	private int toLayoutValue(int value) {
		return isTensile() ? parent.scaleVertical(value) : parent.scaleHorizontal(value);
	}

	/**
	 * Geometry change is checked first because updateLayout copies x, y, width and height from
	 * baseState into state itself, while alpha, frame and angle are copied here. The angle only
	 * takes effect in drawRotated.
	 */
	private void applyStateChanges() {
		boolean update = state.x != baseState.x || state.y != baseState.y || state.width != baseState.width || state.height != baseState.height;
		if (state.alpha != baseState.alpha) {
			state.alpha = baseState.alpha;
			paint.setAlpha(state.alpha);
		}
		if (state.frame != baseState.frame) {
			state.frame = baseState.frame;
			applyFrame();
		}
		if (state.angle != baseState.angle) {
			state.angle = baseState.angle;
		}
		if (update) {
			// Relative layout keeps any displacement already in the bounds, such as the level
			// offset.
			updateLayout(true);
		}
	}

	private void applyFrame() {
		if (folder != null) {
			loadSource(folder, state.frame);
		}
	}

	public final void notifyUp(int x, int y) {
		if (listener != null) {
			listener.onUp(this);
		}
	}

	public final void notifyMove(int x, int y) {
		if (listener != null) {
			listener.onMove(this, x, y);
		}
	}

	public final void notifyDown(int x, int y) {
		if (listener != null) {
			listener.onDown(this, x, y);
		}
	}

	public void notifyListener() {
		if (listener != null) {
			listener.onNotify(this);
		}
	}

	/**
	 * Every acceleration animation sees the X reading negated, whatever its tag.
	 */
	public final void onAccelerate(float accX, float accY) {
		Set set = accAnims.entrySet();
		for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
			ArrayList anims = (ArrayList) ((Map.Entry) iterator.next()).getValue();
			for (int i = 0; i < anims.size(); i++) {
				((AccAnim) anims.get(i)).update(-accX, accY, baseState);
			}
		}

		applyStateChanges();
	}

	public void drawRotated(Canvas canvas) {
		if (state.angle == 0) {
			draw(canvas);
		} else {
			canvas.save();
			// Rotates about the bounds centre. Save and restore keep the rotation from reaching
			// modules drawn afterwards.
			canvas.rotate(state.angle * angleMultiple, bounds.centerX(), bounds.centerY());
			draw(canvas);
			canvas.restore();
		}
	}

	public void endGestureAnim(String tag) {
		ArrayList anims = (ArrayList) gestureAnims.get(tag);
		if (anims != null) {
			for (int i = 0; i < anims.size(); i++) {
				((GestureAnim) anims.get(i)).end();
			}

		}
	}

	/**
	 * Snaps both state and baseState back to the parsed targets and stops every time animation.
	 * Geometry is laid out again absolutely, with the level offset, only when it differs; the
	 * angle is reset every time.
	 */
	public void applyTarget() {
		baseState.angle = state.angle = targetState.angle;
		boolean changed = state.x != targetState.x || state.y != targetState.y || state.width != targetState.width || state.height != targetState.height;
		if (changed) {
			baseState.x = state.x = targetState.x;
			baseState.y = state.y = targetState.y;
			baseState.width = state.width = targetState.width;
			baseState.height = state.height = targetState.height;
			updateLayout(false);
		}
		if (state.frame != targetState.frame) {
			baseState.frame = state.frame = targetState.frame;
			applyFrame();
		}
		if (state.alpha != targetState.alpha) {
			baseState.alpha = state.alpha = targetState.alpha;
			paint.setAlpha(state.alpha);
		}
		for (Iterator iterator = timeAnims.entrySet().iterator(); iterator.hasNext(); ) {
			Map.Entry entry = (Map.Entry) iterator.next();
			ArrayList anims = (ArrayList) entry.getValue();
			for (int j = 0; j < anims.size(); j++) {
				((TimeAnim) anims.get(j)).stop();
			}

		}

	}

	/**
	 * Moves the gesture animations of every tag, not only the tag started in onGesture.
	 */
	public void onTouchMove(int x, int y) {
		Iterator iterator = gestureAnims.entrySet().iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			ArrayList anims = (ArrayList) ((Map.Entry) iterator.next()).getValue();
			int j = 0;
			for (; j < anims.size(); j++) {
				((GestureAnim) anims.get(j)).move(x, y, baseState);
			}

		} while (true);
		applyStateChanges();
	}

	protected void onLayout() {
	}

	/**
	 * The order matters. Frame 0 loads before the geometry is known, and onLayout runs before
	 * parseExtra. An unknown mask name makes valueOf throw; any exception here fails the
	 * constructor, so ModuleFactory builds no half-read module.
	 */
	public void parse(XmlPullParser xmlParser) {
		try {
			setElementName(xmlParser.getName());
			elementId = ViewUtils.getStringAttributeOrDefault(xmlParser, "id", false, "null");
			ViewUtils.getIntAttribute(xmlParser, "editable", false, 0);
			tensile = 1 == ViewUtils.getIntAttribute(xmlParser, "tensile", false, 1);
			level = ViewUtils.getFloatAttribute(xmlParser, "level", false, 0.0f);
			folder = ViewUtils.getStringAttributeOrDefault(xmlParser, "folder", false, elementName);
			angleMultiple = ViewUtils.getFloatAttribute(xmlParser, "angle_mutiple", false, 1.0f);

			startFolderAnim();
			// All three states start equal, so applyStateChanges finds nothing to do until an
			// animation changes baseState.
			targetState.x = state.x = baseState.x = ViewUtils.getIntAttribute(xmlParser, "x", true, 0);
			targetState.y = state.y = baseState.y = ViewUtils.getIntAttribute(xmlParser, "y", true, 0);
			targetState.width = state.width = baseState.width = ViewUtils.getIntAttribute(xmlParser, "width", true, 0);
			targetState.height = state.height = baseState.height = ViewUtils.getIntAttribute(xmlParser, "height", true, 0);
			// Absolute layout: the bounds come straight from the scaled values plus the level
			// offset.
			updateLayout(false);
			targetState.alpha = state.alpha = baseState.alpha = ViewUtils.getIntAttribute(xmlParser, "alpha", false, 255);
			paint.setAlpha(state.alpha);
			String maskName = ViewUtils.getStringAttribute(xmlParser, "mask", false);
			if (maskName != null) {
				// Locale.US keeps upper-casing independent of the device language, so src_in
				// becomes SRC_IN and never a dotted-I form under Turkish rules.
				PorterDuff.Mode mode = PorterDuff.Mode.valueOf(maskName.toUpperCase(Locale.US));
				if (mode != null) {
					paint.setXfermode(new PorterDuffXfermode(mode));
				}
			}

			// parseExtra runs after layout, so a subclass reading geometry here sees the laid-out
			// bounds.
			parseExtra(xmlParser);

			// Scans forward to the first event named like this element, normally its end tag. It
			// collects the three kinds of animation children and ignores other events.
			do {
				xmlParser.next();
				if (elementName.equals(xmlParser.getName())) break;
				if ("time_anim".equals(xmlParser.getName())) {
					// Animations sharing a tag collect in one list, so one start or stop call
					// drives them together.
					String tag = xmlParser.getAttributeValue("", "tag");
					ArrayList anims = (ArrayList) timeAnims.get(tag);
					if (anims == null) {
						anims = new ArrayList();
						timeAnims.put(tag, anims);
					}
					anims.add(new TimeAnim(xmlParser));
					xmlParser.next();
				} else if ("gesture_anim".equals(xmlParser.getName())) {
					String tag = xmlParser.getAttributeValue("", "tag");
					ArrayList anims = (ArrayList) gestureAnims.get(tag);
					if (anims == null) {
						anims = new ArrayList();
						gestureAnims.put(tag, anims);
					}
					anims.add(new GestureAnim(xmlParser, parent));
					xmlParser.next();
				} else if ("acc_anim".equals(xmlParser.getName())) {
					String tag = xmlParser.getAttributeValue("", "tag");
					ArrayList anims = (ArrayList) accAnims.get(tag);
					if (anims == null) {
						anims = new ArrayList();
						accAnims.put(tag, anims);
					}
					anims.add(new AccAnim(xmlParser, parent));
					xmlParser.next();
				}
			} while (true);
		} catch (Exception exception) {
			throw new IllegalArgumentException(exception);
		}
	}

	/**
	 * Drops parent and context, so the module must not be laid out or load frames afterwards.
	 */
	public void release() {
		gestureAnims.clear();
		timeAnims.clear();
		accAnims.clear();
		context = null;
		listener = null;
		parent = null;
	}

	protected abstract void draw(Canvas canvas);

	protected abstract void loadSource(String path, int frame);

	protected abstract void parseExtra(XmlPullParser xmlParser);

	public final void setElementName(String name) {
		elementName = name;
	}

	public final void setFolder(String folder) {
		this.folder = folder;
	}

	public final void setListener(ModuleListener listener) {
		this.listener = listener;
	}

	/**
	 * Loads frame 0 from the folder; a null folder skips loading.
	 */
	public final void startFolderAnim() {
		if (folder != null) {
			loadSource(folder, 0);
		}
	}

	/**
	 * Starts every gesture animation under the tag from the touch point; an unknown tag does
	 * nothing. Movement arrives later through onTouchMove.
	 */
	public void onGesture(String tag, int x, int y) {
		ArrayList anims = (ArrayList) gestureAnims.get(tag);
		int index = 0;
		if (anims != null) {
			while (index < anims.size()) {
				((GestureAnim) anims.get(index)).start(baseState, x, y);
				index++;
			}
		}
	}

	/**
	 * Calls update on the time animations of every tag, then applies the result.
	 */
	public void onStart() {
		Iterator iterator = timeAnims.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			ArrayList anims = (ArrayList) entry.getValue();
			for (int i = 0; i < anims.size(); i++) {
				((TimeAnim) anims.get(i)).update(baseState);
			}

		}
		applyStateChanges();
	}

	public void startTimeAnim(String tag) {
		ArrayList anims = (ArrayList) timeAnims.get(tag);
		if (anims != null) {
			for (int i = 0; i < anims.size(); i++) {
				((TimeAnim) anims.get(i)).start(baseState);
			}

		}
	}

	public void stopTimeAnim(String tag) {
		ArrayList anims = (ArrayList) timeAnims.get(tag);
		if (anims != null) {
			for (int i = 0; i < anims.size(); i++) {
				((TimeAnim) anims.get(i)).stop();
			}

		}
	}

	/**
	 * Starts the acceleration animations under the tag. BaseModuleGroup calls this with the empty
	 * tag and (0, 0) when its children load.
	 */
	public final void onAccEvent(String tag, int x, int y) {
		ArrayList anims = (ArrayList) accAnims.get(tag);
		int index = 0;
		if (anims != null) {
			while (index < anims.size()) {
				((AccAnim) anims.get(index)).start(baseState, x, y);
				index++;
			}
		}
	}

	/**
	 * With relative false, the bounds are rebuilt from baseState. With relative true, the current
	 * bounds keep their offset from the old position, and a size change keeps the centre. Example:
	 * bounds.left 160, old scaled x 150 and new scaled x 200 give left 210. Then an old scaled
	 * width of 100 and a new one of 60 give 210 - 30 + 50 = 230, so the centre stays at 260.
	 */
	public final void updateLayout(boolean relative) {
		int width = parent.scaleHorizontal(baseState.width);
		// Height follows the tensile rule; width, x and y are always scaled on their own axes.
		int height = toLayoutValue(baseState.height);
		int x = parent.scaleHorizontal(baseState.x);
		int y = parent.scaleVertical(baseState.y);
		int left = x;
		int top = y;
		if (relative) {
			if (state.x != baseState.x) {
				int oldX = parent.scaleHorizontal(state.x);
				bounds.left = x + (bounds.left - oldX);
				// state is synced here and not in applyStateChanges, so each difference is applied
				// once.
				state.x = baseState.x;
			}
			if (state.y != baseState.y) {
				int oldY = parent.scaleVertical(state.y);
				bounds.top = y + (bounds.top - oldY);
				state.y = baseState.y;
			}

			left = (int) bounds.left;
			if (state.width != baseState.width) {
				int oldWidth = parent.scaleHorizontal(state.width);
				left = (left - width / 2) + oldWidth / 2;
				state.width = baseState.width;
			}
			top = (int) bounds.top;
			if (state.height != baseState.height) {
				int oldHeight = toLayoutValue(state.height);
				top = (top - height / 2) + oldHeight / 2;
				state.height = baseState.height;
			}
		}
		bounds.set(left, top, left + width, top + height);
		// Truncated to int. For example, a level offset of 40 times level 0.5 moves the bounds 20
		// px right. A relative layout starts from bounds that already hold it.
		int offset = Float.valueOf(parent.getLevelOffset() * level).intValue();
		if (!relative)
			bounds.offset(offset, 0.0f);
		// Runs once the bounds are final; TextModule refits its text size here.
		onLayout();
	}
}
