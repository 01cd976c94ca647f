package com.fentalix.screensaver.view.saver.component.datetime;

import android.content.Context;

/** The time, HH:mm, as text (as digit images when its folder has them). */
public class ClockModule extends HorizontalTimeNumber {
	public ClockModule(Context context) {
		super(context);
	}
}
