package com.fentalix.screensaver.view.saver.component.datetime;

import android.content.Context;

import com.fentalix.screensaver.view.saver.component.TextComponent;

import java.util.Calendar;

/** Today's Chinese lunar date: month-day as digit images, "冬月初七" as text. */
public class LunarNumberModule extends TextComponent {
	public LunarNumberModule(Context context) {
		super(context);
	}

	@Override
	protected String text() {
		int[] lunar = LunarCalendar.toLunar(Calendar.getInstance());
		if (lunar == null)
			return "";
		return hasImages() ? String.format("%02d-%02d", lunar[0], lunar[1]) : LunarCalendar.name(lunar);
	}
}
