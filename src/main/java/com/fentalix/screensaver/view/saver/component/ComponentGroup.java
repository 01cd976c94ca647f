package com.fentalix.screensaver.view.saver.component;

import android.content.Context;
import android.view.View;

import com.fentalix.screensaver.controler.tools.BitmapCache;
import com.fentalix.screensaver.view.saver.ScreenSaverLayout;
import com.fentalix.screensaver.view.saver.loader.LayoutXmlParser;

import java.io.File;
import java.io.FileInputStream;

/**
 * A sub-layout: the layout.xml of its folder, whose components are inserted at the group's place
 * in the theme layout and tagged with the group, so it can take them out and load them again.
 */
public class ComponentGroup {
	protected Context context;
	protected String folderName;
	private ScreenSaverLayout layout;
	private int slot;

	public ComponentGroup(Context context) {
		this.context = context;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	/** The folder whose layout.xml it shows. */
	public String folder() {
		return folderName;
	}

	/** Where its components start in the layout's children. */
	public int getViewIndex() {
		for (int i = 0; layout != null && i < layout.getChildCount(); i++)
			if (layout.getChildAt(i).getTag() == this)
				return i;
		return slot;
	}

	/** Called by the layout when the parser meets the group. */
	public void attach(ScreenSaverLayout layout) {
		this.layout = layout;
		slot = layout.getChildCount();
		load();
	}

	/** Takes its components out and parses its folder's layout again. */
	public void load() {
		if (layout == null)
			return;
		slot = getViewIndex();
		for (int i = layout.getChildCount() - 1; i >= 0; i--) {
			View child = layout.getChildAt(i);
			if (child.getTag() == this) {
				layout.removeViewAt(i);
				if (child instanceof SaverComponent)
					((SaverComponent) child).release();
			}
		}
		File file = new File(BitmapCache.getInstance().getScreenResource() + "/" + folder(), ScreenSaverLayout.LAYOUT_FILE);
		try {
			new LayoutXmlParser().parse(new FileInputStream(file), layout, context, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void release() {
	}
}
