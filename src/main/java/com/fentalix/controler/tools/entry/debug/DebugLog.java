package com.fentalix.controler.tools.entry.debug;

import android.util.Log;

import com.fentalix.screensaver.view.content.utils.ViewUtils;

/** The ad platform's log lines, "ClassName--message" as ViewUtils.logClassName writes them. */
public final class DebugLog {

	public static void debug(Object source, String message) {
		Log.d("screen saver", source.getClass().getSimpleName() + "--" + message);
	}

	public static void error(Object source, String message) {
		ViewUtils.logClassName(source, message);
	}
}
