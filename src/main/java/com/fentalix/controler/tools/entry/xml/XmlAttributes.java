package com.fentalix.controler.tools.entry.xml;

import com.fentalix.screensaver.view.content.utils.ViewUtils;

import org.xmlpull.v1.XmlPullParser;

/** XML attribute readers of the theme parser: the number readers throw when the attribute is absent. */
public final class XmlAttributes {

	public static String getStringAttribute(XmlPullParser parser, String name, boolean required) throws Exception {
		return ViewUtils.getStringAttribute(parser, name, required);
	}

	public static int getIntAttribute(XmlPullParser parser, String name, boolean required) throws Exception {
		return Integer.parseInt(getStringAttribute(parser, name, required));
	}

	public static float getDecimalAttribute(XmlPullParser parser, String name, boolean required) throws Exception {
		return Float.parseFloat(getStringAttribute(parser, name, required));
	}
}
