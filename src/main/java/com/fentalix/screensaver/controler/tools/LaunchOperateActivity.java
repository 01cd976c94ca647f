/*
 * Runs once and then finishes: when HomeAppMonitor's lock_status is "lock_lock" it calls
 * AppUtils.launchHome, otherwise it starts one home activity that belongs to another package.
 */
package com.fentalix.screensaver.controler.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.fentalix.controler.tools.entry.util.AppUtils;

/** The app's home entry: while locked it brings the lock back, else it hands on to the other launcher. */
public class LaunchOperateActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ("lock_lock".equals(HomeAppMonitor.getInstance(this).getString("lock_status"))) {
			AppUtils.launchHome(getApplicationContext());
		} else {
			// The first home activity from another package is started; if every one belongs to
			// this app, nothing is launched.
			for (Object home : AppUtils.queryHomeActivities(this)) {
				ResolveInfo info = (ResolveInfo) home;
				if (!info.activityInfo.packageName.equals(getPackageName())) {
					startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
							.setClassName(info.activityInfo.packageName, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					break;
				}
			}
		}
		// Reached in every branch, so the activity never stays on screen.
		finish();
	}
}
