package com.fentalix.screensaver.view.saver.component.datetime;

import android.content.Context;

import com.fentalix.screensaver.view.saver.component.TextComponent;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Today's date: MM-dd as digit images, "M月d日" as text. */
public class SolarNumberModule extends TextComponent {
	public SolarNumberModule(Context context) {
		super(context);
	}

	@Override
	protected String text() {
		return new SimpleDateFormat(hasImages() ? "MM-dd" : "M月d日").format(new Date());
	}
}
