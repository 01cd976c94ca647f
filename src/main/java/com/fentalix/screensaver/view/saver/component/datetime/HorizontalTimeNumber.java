/*
 * Shows the current time as 24-hour HH:mm. It follows no live information, so it changes only when
 * redrawn.
 */
package com.fentalix.screensaver.view.saver.component.datetime;

import android.content.Context;

import com.fentalix.screensaver.view.saver.component.TextComponent;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The time, HH:mm, as digit images. */
public class HorizontalTimeNumber extends TextComponent {
	public HorizontalTimeNumber(Context context) {
		super(context);
	}

	@Override
	protected String text() {
		return new SimpleDateFormat("HH:mm").format(new Date());
	}
}
