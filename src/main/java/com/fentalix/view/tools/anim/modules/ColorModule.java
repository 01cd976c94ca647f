/*
 * Fills its bounds with a solid colour from the color attribute, using the base paint, so alpha
 * and mask still apply.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.graphics.Color;

import com.fentalix.screensaver.view.content.utils.ViewUtils;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimLayout;

import org.xmlpull.v1.XmlPullParser;

public class ColorModule extends BaseModule {

	public ColorModule(AnimContext animContext, AnimLayout parent,
			XmlPullParser xmlParser) {
		super(animContext, parent, xmlParser);
	}  

	public final void draw(Canvas canvas) {
		canvas.drawRect(getBounds(), getPaint());
	}

	/**
	 * A missing or malformed colour makes parseColor throw, and the exception is ignored, leaving
	 * the paint's default black.
	 */
	public final void parseExtra(XmlPullParser xmlParser) {
		try {
			String color = ViewUtils.getStringAttribute(xmlParser, "color", false);
			getPaint().setColor(Color.parseColor(color));
		} catch (Exception e) {
		}
	}

	public final void loadSource(String path, int frame) {
	}

}
