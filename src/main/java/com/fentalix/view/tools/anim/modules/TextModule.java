/*
 * Draws one line of text, fitting its size so the font's ascent-to-descent height matches the
 * bounds height, and aligns it left, centred or right by gravity. onLayout refits size and offset
 * on every layout. That includes the first layout inside the superclass constructor, before
 * parseExtra has read gravity or text.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.fentalix.screensaver.view.content.utils.ViewUtils;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimLayout;

import java.io.File;

import org.xmlpull.v1.XmlPullParser;

public class TextModule extends BaseModule {
	/**
	 * These fields have no initializers because parseExtra sets them during the superclass
	 * constructor, and an initializer would run afterwards and erase them.
	 */
	private String text;
	private String fontName;
	private int gravity;
	private int textOffset;

	public TextModule(AnimContext animContext, AnimLayout parent,
			XmlPullParser xmlParser) {
		super(animContext, parent, xmlParser);
	}

	protected void setText(String text) {
		this.text = text;
		updateTextOffset();
	}

	protected final String getText() {
		return text;
	}

	protected final int getGravity() {
		return gravity;
	}

	protected final int getTextOffset() {
		return textOffset;
	}
  
	protected final void setTextOffset(int offset) {
		textOffset = offset;
	}

	// gravity 0: left, 1: centered, otherwise right-aligned
	protected void updateTextOffset() {
		// Text must be set when gravity is non-zero; during the first layout gravity is still 0,
		// so the null text is never read. Example: bounds width 200 and text 120 wide give 40
		// centred or 80 right-aligned. Text wider than the bounds gives a negative offset.
		if (gravity != 0) {
			float widths[] = new float[text.length()];
			getPaint().getTextWidths(text, widths);
			float width = 0;
			for (float f : widths) {
				width += f;
			}
			if (gravity == 1) {
				textOffset = (int) (getBounds().width() - width) / 2;
			} else {
				textOffset = (int) (getBounds().width() - width);
			}
		} else {
			textOffset = 0;
		}
	}

	public void draw(Canvas canvas) {
		Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
		// The baseline sits so the font's lowest extent touches the bounds bottom.
		float y = getBounds().bottom - fontMetrics.bottom;
		int textLeft = (int) getBounds().superLeft() + textOffset;
		canvas.drawText(text, textLeft, y, getPaint());
	}

	public final void onLayout() {
		// Measures at size 100 and scales: a bounds height of 50 with a 117 px line height gives
		// (int)(50 * 100 / 117) = 42.
		getPaint().setTextSize(100.0f);
		Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
		float textHeight = fontMetrics.descent - fontMetrics.ascent;
		int newSize = (int) (getBounds().height() * getPaint().getTextSize() / textHeight);
		getPaint().setTextSize(newSize);
		getPaint().getFontMetrics();
		updateTextOffset();
	}

	public void parseExtra(XmlPullParser xmlParser) {
		try {
			// fonts
			fontName = ViewUtils.getStringAttributeOrDefault(xmlParser, "fonts", false, "");
			if (!"null".equals(fontName)) {
				File fontFile = getContext().getFile("/fonts.ttf", fontName);
				if (fontFile != null) {
					// A font that does not load keeps the typeface; the attributes below are still read.
					try {
						Typeface typeface = Typeface.createFromFile(fontFile);
						getPaint().setTypeface(typeface);
						onLayout();
					} catch (Exception e) {
					}
				}
			}
			// gravity
			gravity = ViewUtils.getIntAttribute(xmlParser, "gravity", false, 0);
			// text
			setText(ViewUtils.getStringAttributeOrDefault(xmlParser, "text", false, ""));
			// color
			String color = ViewUtils.getStringAttributeOrDefault(xmlParser, "color", false, "#ffffff");
			getPaint().setColor(Color.parseColor(color));
		} catch (Exception e) {
		}
	}

	public final void loadSource(String path, int frame) {
	}

}
