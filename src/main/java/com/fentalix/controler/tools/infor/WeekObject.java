package com.fentalix.controler.tools.infor;

import java.util.Calendar;

/** Today's weekday ("星期一"). */
public class WeekObject extends InforObject {
	private static final String[] ZH = { "日", "一", "二", "三", "四", "五", "六" };
	private static final String[] EN = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };

	WeekObject() {
		value = "星期" + ZH[today()];
	}

	/** 0 Sunday to 6 Saturday. */
	public static int today() {
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
	}

	/** 1 "周一", 2 "Mon", 3 "Monday". */
	public static String getWeekName(int style) {
		int day = today();
		return style == 1 ? "周" + ZH[day] : style == 2 ? EN[day].substring(0, 3) : EN[day];
	}
}
