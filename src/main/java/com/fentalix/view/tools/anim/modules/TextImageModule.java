package com.fentalix.view.tools.anim.modules;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.fentalix.screensaver.view.content.utils.ViewUtils;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimLayout;

import org.xmlpull.v1.XmlPullParser;

/**
 * The "text" attribute drawn with images of its folder, one a character: image n for the digit n,
 * image 10 for any other character; each as high as the module, from its left edge.
 */
public class TextImageModule extends BaseModule {
	private String text;
	private RectF rect;

	public TextImageModule(AnimContext animContext, AnimLayout parent, XmlPullParser xmlParser) {
		super(animContext, parent, xmlParser);
	}

	protected void parseExtra(XmlPullParser xmlParser) {
		text = ViewUtils.getStringAttributeOrDefault(xmlParser, "text", false, "");
	}

	protected void loadSource(String path, int frame) {
	}

	protected void draw(Canvas canvas) {
		if (rect == null)
			rect = new RectF();
		float x = getBounds().left;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			Bitmap image = getContext().loadBitmap(getFolder(), c >= '0' && c <= '9' ? c - '0' : 10);
			if (image == null)
				continue;
			float w = image.getWidth() * (float) getBounds().height() / image.getHeight();
			rect.set(x, getBounds().top, x + w, getBounds().bottom);
			canvas.drawBitmap(image, null, rect, getPaint());
			x += w;
		}
	}
}
