/*
 * Module whose content is a list of child modules read from a modules.xml under its folder. Its
 * parse reads only the element name and folder, so the group has no geometry, alpha or animations
 * of its own. parse calls startFolderAnim, which goes through loadSource to parse the child list.
 * It then starts each child's always_run time animations and empty-tag acceleration animations.
 * Events and drawing pass to every child in list order, so later children draw on top; the group's
 * own draw and hit test do nothing.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.util.Xml;

import com.fentalix.screensaver.view.content.utils.ViewUtils;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimLayout;
import com.fentalix.view.tools.anim.factory.ModuleFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public class BaseModuleGroup extends BaseModule {
	/**
	 * Filled during the superclass constructor, so it must keep no initializer, which would run
	 * afterwards and replace the loaded list.
	 */
	private ArrayList children;
	
	public BaseModuleGroup(AnimContext animContext, AnimLayout parent, XmlPullParser xmlParser) {
		super(animContext, parent, xmlParser);
	}  

	/**
	 * Releases and clears the existing list instead of replacing it. If parsing throws, the modules
	 * added so far stay and the error is only printed.
	 */
	protected final void loadModules(InputStream is) {
		if (children == null) {
			children = new ArrayList();
		} else {
			for (Iterator iterator = children.iterator(); iterator.hasNext(); ((BaseModule)iterator.next()).release());
			children.clear();
		}
		try {
			XmlPullParser xmlParser = Xml.newPullParser();
			xmlParser.setInput(is, "utf-8");
			int eventType;  
	        // Each START_TAG goes to the factory, whose module reads up to its own end tag. Tags
	        // with no registered class yield null, and the walk goes on with the next event.
	        while ((eventType = xmlParser.getEventType()) != XmlPullParser.END_DOCUMENT) {
	        	if (eventType == XmlPullParser.START_TAG) {
	        		BaseModule module = ModuleFactory.createModule(getContext(), getParent(), xmlParser);
	        		if (module != null) {
	        			children.add(module);
	        		}
	        	}
	        	xmlParser.next();
	        }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}
	}

	public final void onGesture(String tag, int x, int y) {
		for (Iterator iterator = children.iterator(); iterator.hasNext();) {
			((BaseModule)iterator.next()).onGesture(tag, x, y);
		}
	}

	public final void onStart() {
		Iterator iterator;
		for (iterator = children.iterator(); iterator.hasNext(); ((BaseModule)iterator.next()).onStart());
	}

	protected final void parseExtra(XmlPullParser xmlParser) {
	}

	public final void drawRotated(Canvas canvas) {
		Iterator iterator;
		for (iterator = children.iterator(); iterator.hasNext(); ((BaseModule)iterator.next()).drawRotated(canvas));
	}

	public final void parse(XmlPullParser xmlParser) {
		try {
			setElementName(xmlParser.getName());
			setFolder(ViewUtils.getStringAttributeOrDefault(xmlParser, "folder", false, getElementName()));
			startFolderAnim();
		} catch (Exception e) {
			// A failure is only printed, leaving the group with whatever children had loaded.
			e.printStackTrace();
		}
	}

	public void release() {
		// The superclass drops the group's own references first. The child list stays, but each
		// child in it is released.
		super.release();
		Iterator iterator;
		for (iterator = children.iterator(); iterator.hasNext(); ((BaseModule)iterator.next()).release());
	}

	public final void endGestureAnim(String tag) {
		for (Iterator iterator = children.iterator(); iterator.hasNext();) {
			((BaseModule)iterator.next()).endGestureAnim(tag);
		}
	}

	public final void startTimeAnim(String tag) {
		for (Iterator iterator = children.iterator(); iterator.hasNext();) {
			((BaseModule)iterator.next()).startTimeAnim(tag);
		}
	}

	public void loadSource(String path, int frame) {
		// The frame number is ignored; each call rebuilds the whole child list.
		loadModules(getContext().openStream("/modules.xml", path));
		startChildAnims();
	}

	public final void onTouchMove(int x, int y) {
		for (Iterator iterator = children.iterator(); iterator.hasNext();) {
			((BaseModule)iterator.next()).onTouchMove(x, y);
		}
	}

	public final void stopTimeAnim(String tag) {
		for (Iterator iterator = children.iterator(); iterator.hasNext();) {
			((BaseModule)iterator.next()).stopTimeAnim(tag);
		}
	}

	protected void startChildAnims() {
		for (Iterator iterator = children.iterator(); iterator.hasNext();) {
			BaseModule module = (BaseModule) iterator.next();
			// Every child starts its always_run time animations and its empty-tag acceleration
			// animations at point (0, 0).
			module.startTimeAnim("always_run");
			module.onAccEvent("", 0, 0);
		}
	}

	public final void applyTarget() {
		for (Iterator iterator = children.iterator(); iterator.hasNext();) {
			((BaseModule)iterator.next()).applyTarget();
		}
	}

	public final boolean contains(int x, int y) {
		// The group never reports a hit itself.
		return false;
	}
	
	public final ArrayList getChildren() {
		return children;
	}
	
	public final void draw(Canvas canvas) {
	}
}
