/*
 * Handles unlock, boot, package-replaced and wallpaper-changed broadcasts. On unlock or boot with
 * "screen_switcher" on, it registers the screen on/off receiver and restarts LockScreenManager.
 * Boot also resets the stored lock state to unlocked and stopped. Replacing this app's own package
 * sets the "isupdated" preference. A wallpaper change or boot with the switcher on refreshes the
 * alarm.
 */
package com.fentalix.screensaver.view.saver.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.tools.HomeAppMonitor;

/**
 * 接收解锁、开机、应用更新和壁纸变化的广播
 */
public class ScreenSaverReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)
				|| intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
				// Boot writes the same stopped and unlocked pair that
				// ScreenLockController.onScreenStopped writes.
				HomeAppMonitor.getInstance(context).saveString("lock_status",
						"lock_unlock");
				HomeAppMonitor.getInstance(context).saveString("screen_life",
						"onstop");
			}
			if (SettingsManager.getInstance(context.getApplicationContext()).getBoolean(
					"screen_switcher")) {
				
				ShowScreenCenter.getInstance(context.getApplicationContext()).register();//注册亮屏、灭屏广播
				// Calling stop and then start restarts the lock-screen manager.
				LockScreenManager.getInstance(context.getApplicationContext()).stop();
				LockScreenManager.getInstance(context.getApplicationContext()).start();
			}
		}
		// The data string has the form "package:<name>"; removing the prefix gives, for example,
		// "com.x" from "package:com.x", which is compared with this app's package.
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)
				&& intent.getDataString()
						.replace("package:", "").equals(context.getPackageName())) {
			SharedPreferences sharepref = context.getApplicationContext()
					.getSharedPreferences("screensaver",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sharepref.edit();
			ed.putBoolean("isupdated", true);
			// commit writes synchronously before onReceive returns.
			ed.commit();
		}
		// Boot also matches here, so with the switcher on a boot runs both this block and the one
		// above.
		if (SettingsManager.getInstance(context.getApplicationContext()).getBoolean("screen_switcher")
				&& (intent.getAction().equals(
						"android.intent.action.WALLPAPER_CHANGED") || intent
						.getAction().equals("android.intent.action.BOOT_COMPLETED"))) {
			ScreenAlarmManager.getInstance(context).refresh();
		}
	}

}
