/*
 * Singleton entry point for update checks and downloads, like counting, notices and the
 * screen-lock settings hint. Update calls register the shared ScreenUpdateListener with
 * UpdateManager before acting. That listener reads autoUpdate and the application context from
 * this object to tag the broadcasts it sends, so the flag set by setAutoUpdate applies to every
 * callback until the next call.
 */
package com.fentalix.screensaver.controler.content;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fentalix.controler.tools.update.UpdateListener;
import com.fentalix.controler.tools.update.UpdateManager;
import com.fentalix.screensaver.controler.tools.CloseSystemScreenActivity;
import com.fentalix.screensaver.controler.tools.ScreenSaverUtils;
import com.fentalix.screensaver.view.content.activity.DetailBroadCast;

import java.util.Iterator;
import java.util.List;

public final class ScreenSaverManager {
	private static ScreenSaverManager instance;
	Context context;
	boolean autoUpdate;
	private UpdateListener updateListener;

	private ScreenSaverManager(Context context) {
		updateListener = new ScreenUpdateListener(this);
		// Stores the application context, so the singleton never holds the Activity it was created
		// from.
		this.context = context.getApplicationContext();
	}

	public static ScreenSaverManager getInstance(Context context) {
		if (instance == null)
			instance = new ScreenSaverManager(context);
		return instance;
	}

	public final void startUpdate() {
		new ScreenSaverUtils().runInBackground(context);
	}

	/**
	 * Starts a new thread for each call; the request runs off the caller's thread, and its outcome
	 * is not reported back.
	 */
	public final void countLike(CommonResource commonResource, Activity activity) {
		(new Thread(new LikeCountTask(this, activity, commonResource))).start();
	}

	/** Starts the update download; value is the address from "screen_has_update". */
	public final void applyValue(String value) {
		// The listener is set again here, so download callbacks reach ScreenUpdateListener even if
		// no check was started first.
		UpdateManager.setListener(updateListener);
		UpdateManager.download(context, value);
	}

	public final void sendNotice(String title) {
		UpdateManager.sendNotice(context, title);
	}

	/** Posts text as the app's notice; a tap shows it in DetailBroadCast. */
	public final void showMessage(Context context, String text, int id) {
		// The id also serves as the PendingIntent request code: distinct ids get separate
		// PendingIntents, while a repeated id updates the extras of the existing one.
		Intent intent = new Intent(context, DetailBroadCast.class).putExtra("title", "提示").putExtra("content", text).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		UpdateManager.sendNotice(context, text, PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
	}

	/**
	 * Records whether this check counts as automatic, then starts the check; every broadcast the
	 * listener sends carries the flag as isauto.
	 */
	public final void setAutoUpdate(boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
		UpdateManager.setListener(updateListener);
		UpdateManager.checkUpdate(context, "dasi");
	}

	/**
	 * Looks for an installed system package whose name contains ".miui.". If one is found, it
	 * opens developer settings and CloseSystemScreenActivity with a two-step hint and miui=true.
	 * Otherwise it opens the set-new-password screen and the same activity with a short hint and
	 * miui=false.
	 */
	public final void openMiuiPermissionSettings(Context context) {
		PackageManager pm = this.context.getApplicationContext()
				.getPackageManager();
		List pkgs;
		Intent intent;
		Intent settingsIntent = new Intent(
				"android.app.action.SET_NEW_PASSWORD");
		intent = new Intent();
		intent.setClass(context, CloseSystemScreenActivity.class);
		pkgs = pm.getInstalledPackages(PackageManager.GET_SERVICES);
		try {
			PackageInfo pi;
			for (Iterator iterator = pkgs.iterator(); iterator.hasNext();) {
				pi = (PackageInfo) iterator.next();
				if (pi.packageName.contains(".miui.")
						&& (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
					settingsIntent = new Intent(
							"android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
					context.startActivity(settingsIntent);
					intent.putExtra("message", "第一步：开启开发者选项\n第二步：打开直接进入系统\n"
							+ "直接进入系统打不开？\n" + "手机设置-安全隐私-屏幕安全-屏幕密码-关闭密码");
					intent.putExtra("miui", true);
					context.startActivity(intent);
					return;
				}
			}
		} catch (Exception e) {
		}
		// Reached when no matching system package is found or when an exception ended the loop.
		context.startActivity(settingsIntent);
		intent.putExtra("message", "选择：无/关闭");
		intent.putExtra("miui", false);
		context.startActivity(intent);
	}
}
