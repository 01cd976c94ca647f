/*
 * Shows the next system alarm clock as 24-hour text. It follows no live information, so the time
 * shown changes only when the view is redrawn for another reason.
 */
package com.fentalix.screensaver.view.saver.component.alarm;

import android.app.AlarmManager;
import android.content.Context;

import com.fentalix.screensaver.view.saver.component.TextComponent;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The next alarm clock's time, blank when none is set. */
public class AlarmClockModule extends TextComponent {
	public AlarmClockModule(Context context) {
		super(context);
	}

	@Override
	protected String text() {
		AlarmManager.AlarmClockInfo next = ((AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE)).getNextAlarmClock();
		// No alarm gives an empty string, which TextComponent draws as nothing.
		return next == null ? "" : new SimpleDateFormat("HH:mm").format(new Date(next.getTriggerTime()));
	}
}
