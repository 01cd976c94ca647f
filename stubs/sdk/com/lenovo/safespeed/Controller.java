package com.lenovo.safespeed;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Stand-in for the phone maker's memory-clean SDK (which can't be had), a small working replacement:
 * killProcess kills the background processes of other packages through ActivityManager, chosen as the
 * app's MemoryHelper chooses them, and counts the apps and the memory this made available. The maker's
 * whitelist screen is not rebuilt.
 */
public class Controller {
	private final ActivityManager activityManager;
	private volatile int apps;
	private volatile long bytes;

	public Controller(Context context) {
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	public void init() {
	}

	public void killProcess() {
		ActivityManager.MemoryInfo before = new ActivityManager.MemoryInfo(), after = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(before);
		int killed = 0;
		for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses())
			for (String name : process.pkgList)
				if (!name.contains("com.fentalix") && process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
					activityManager.killBackgroundProcesses(name);
					killed++;
				}
		activityManager.getMemoryInfo(after);
		apps = killed;
		bytes = Math.max(0, after.availMem - before.availMem);
	}

	/** {apps killed, bytes freed} of the last kill, a new array each time. */
	public int[] getKillingProcessResult() {
		return new int[] { apps, (int) bytes };
	}

	public void enterWhitelistActivity() {
	}
}
