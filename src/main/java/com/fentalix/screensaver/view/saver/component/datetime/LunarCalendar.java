package com.fentalix.screensaver.view.saver.component.datetime;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** Gregorian to Chinese lunar month and day, for the lunar years 2000 to 2060. */
final class LunarCalendar {
	/**
	 * One entry a lunar year from 2000: bit m-1 set when month m has 30 days (else 29), bits
	 * 12-15 the leap month (0 none), bit 16 set when the leap month has 30 days.
	 */
	private static final int[] YEARS = {
			0x00693, 0x04a9b, 0x0052b, 0x00a5b, 0x02aae, 0x0056a, 0x07dd5, 0x00ba4, 0x00b49, 0x05d53,
			0x00a95, 0x0052d, 0x0453d, 0x00ab5, 0x09baa, 0x005d2, 0x00da5, 0x16e8a, 0x00e4a, 0x00c95,
			0x04a9e, 0x00556, 0x00ab5, 0x02ada, 0x006d2, 0x06765, 0x00f25, 0x0064a, 0x05657, 0x004ab,
			0x0055b, 0x0356e, 0x00b69, 0x0bf52, 0x00b52, 0x00b25, 0x16d0b, 0x00a4b, 0x004ab, 0x052bb,
			0x005ad, 0x00b6a, 0x02daa, 0x00d92, 0x07ea5, 0x00d25, 0x00a55, 0x15a4d, 0x004b6, 0x005b5,
			0x136d2, 0x00ec9, 0x08f92, 0x00e92, 0x00d26, 0x16516, 0x00a57, 0x004d6, 0x14365, 0x00755,
			0x00749,
	};
	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] TENS = { "初", "十", "廿", "三" };
	private static final String[] DIGITS = { "十", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	/** {month, day, 1 if a leap month}, or null outside the table. */
	static int[] toLunar(Calendar date) {
		// Days since the lunar new year of 2000 (5 February 2000), counted in UTC to avoid DST.
		Calendar day = new GregorianCalendar(java.util.TimeZone.getTimeZone("UTC"));
		day.clear();
		day.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		Calendar base = (Calendar) day.clone();
		base.set(2000, Calendar.FEBRUARY, 5);
		long days = (day.getTimeInMillis() - base.getTimeInMillis()) / 86400000L;
		if (days < 0)
			return null;
		for (int info : YEARS) {
			int leap = (info >> 12) & 0xf;
			for (int month = 1; month <= 12; month++) {
				for (int isLeap = 0; isLeap <= (month == leap ? 1 : 0); isLeap++) {
					int length = 29 + (isLeap == 0 ? (info >> (month - 1)) & 1 : (info >> 16) & 1);
					if (days < length)
						return new int[] { month, (int) days + 1, isLeap };
					days -= length;
				}
			}
		}
		return null;
	}

	/** "闰四月初八" style. */
	static String name(int[] lunar) {
		int day = lunar[1];
		String dayName = day == 10 ? "初十" : day == 20 ? "二十" : day == 30 ? "三十" : TENS[day / 10] + DIGITS[day % 10];
		return (lunar[2] == 1 ? "闰" : "") + MONTHS[lunar[0] - 1] + "月" + dayName;
	}
}
