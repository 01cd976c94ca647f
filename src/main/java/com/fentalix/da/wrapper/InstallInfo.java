/*
 * Reads the install type once from the app preference INSTALL_TYPE and caches it for the process.
 */
package com.fentalix.da.wrapper;

import android.content.Context;

import com.fentalix.controler.tools.entry.util.AppUtils;

/** The install channel's code, the manifest's meta-data INSTALL_TYPE (3: a publish build). */
public class InstallInfo {
	private static InstallInfo instance;
	private int installType;

	public static synchronized InstallInfo getInstance(Context context) {
		if (instance == null) {
			instance = new InstallInfo();
			// Later calls return this cached value, so a changed preference is not seen until the
			// process restarts.
			instance.installType = Integer.parseInt(AppUtils.getPreference(context, "INSTALL_TYPE"));
		}
		return instance;
	}

	public int getInstallType() {
		return installType;
	}
}
