/*
 * Keeps a semicolon-separated list of ids in a hidden file on external storage, and reports
 * whether the list has grown past ten entries. A separate flag file, when present, turns the limit
 * check off.
 */
package com.fentalix.controler.tools.entry.install;

import android.content.Context;
import android.os.Environment;

import com.fentalix.controler.tools.entry.util.AppUtils;

import java.io.File;

/**
 * 记录已安装的广告Id，记录数超过10条且标记文件不存在时视为超限
 *
 */
public final class InstallState {
	private static final String recordPath = Environment.getExternalStorageDirectory() + "/.sys/.a/.b";
	private static final String flagPath = Environment.getExternalStorageDirectory() + "/.sys/.a/w";
	
	public static void recordInstall(Context context) {
		// The id comes from the preference named by the FIRST_DA_TYPE value plus "_ID"; type "0"
		// or a missing id records nothing.
		String type = AppUtils.getPreference(context, "FIRST_DA_TYPE");
		String id = null;
		if (!"0".equals(type)) {
			id = AppUtils.getPreference(context, type + "_ID");
		}
		if (id == null) {
			return;
		}
		String s = AppUtils.readFile(recordPath);
		// An id is appended only if the file text doesn't already contain it, so repeat installs
		// aren't counted twice.
		if (s == null || !s.contains(id)) {
			AppUtils.writeFile(recordPath, id + ";", true);
		}
	}
	
	public static boolean isRecordOverLimit() {
		try {
			if (new File(flagPath).exists()) {
				return false;
			}
			int i = 0;
			if (new File(recordPath).exists()) {
				// Example: "a;b;c;" counts 3; the limit is exceeded from 11 separators on.
				i = AppUtils.countOccurrences(AppUtils.readFile(recordPath), ";");
			}
			return i > 10;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static String getRecordPath() {
		return recordPath;
	}
}
