/*
 * Lists the launchable apps other than this one, one entry per package and sorted by label, and
 * passes them to the callback on the thread that runs it.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** Loads the launchable apps other than this one, by label, and hands them to the callback once. */
final class AppListTask implements Runnable {
	private Context context;
	private AppListCallback callback;

	AppListTask(Context context, AppListCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void run() {
		PackageManager pm = context.getPackageManager();
		List apps = new ArrayList();
		List packages = new ArrayList();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (Iterator iterator = pm.queryIntentActivities(launcher, 0).iterator(); iterator.hasNext();) {
			ApplicationInfo info = ((ResolveInfo) iterator.next()).activityInfo.applicationInfo;
			// An app with several launcher activities appears only once, and this app is left out.
			if (!info.packageName.equals(context.getPackageName()) && !packages.contains(info.packageName)) {
				packages.add(info.packageName);
				apps.add(info);
			}
		}
		// DisplayNameComparator orders the apps by each one's label, loaded through the package
		// manager.
		Collections.sort(apps, new ApplicationInfo.DisplayNameComparator(pm));
		callback.onAppsLoaded(apps);
	}
}
