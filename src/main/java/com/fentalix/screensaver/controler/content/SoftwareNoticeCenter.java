/*
 * An accessibility service that receives notification events and, for packages in a stored list,
 * broadcasts the package's ApplicationInfo and notification text through
 * ScreenSaverHelper.broadcastValue. The list is kept as one comma-joined string in the
 * "news_notice" preferences. setNoticedApps writes that string, and getNoticedApps splits it back.
 * When the service connects, it subscribes to notification-state events and may start a background
 * app-list load.
 */
package com.fentalix.screensaver.controler.content;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

import com.fentalix.controler.tools.settings.SettingsManager;

import java.util.Arrays;
import java.util.List;

public class SoftwareNoticeCenter extends AccessibilityService {
	public static final String APPS = "apps";
	public static final String SCREEN_SAVER_SOFTWARE_NOTICE = "screen_saver_software_notice";
	public static final String NEWS_NOTICE = "news_notice";

	private List noticedApps = null;

	/**
	 * Returns true when this app's package name occurs in the colon-separated enabled
	 * accessibility services setting, and false when the setting is unset.
	 */
	public static boolean checkIsAssist(Context context) {
		String services = Settings.Secure.getString(context
				.getContentResolver(),
				Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
		if (services != null) {
			return services.contains(context.getPackageName());
		} else {
			return false;
		}
	}

	public static void getApplicationList(Context context,
			AppListCallback callback) {
		// Returns at once; AppListTask receives the context and callback and runs on a new thread.
		new Thread(new AppListTask(context, callback)).start();
	}

	public static List getNoticedApps(Context context) {
		SharedPreferences preferences = context.getApplicationContext()
				.getSharedPreferences(NEWS_NOTICE, Context.MODE_PRIVATE);
		// An unset or empty value yields a one-element list holding the empty string, never an
		// empty list. Arrays.asList gives a fixed-size list, so callers cannot add to or remove
		// from it.
		return Arrays.asList(preferences.getString(APPS, "").split(","));
	}

	/**
	 * Any exception from the lookup or the launch is swallowed, so the caller gets no sign of
	 * failure.
	 */
	public static void openApp(String packageName, Context context) {

		try {
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			context.startActivity(intent);
		} catch (Exception e) {
		}

	}

	public static void openNoticeSettings(Context context) {
		Intent intent = new Intent();
		intent.setAction("android.settings.ACCESSIBILITY_SETTINGS");
		context.startActivity(intent);

	}

	/**
	 * Joins the names with commas and then drops the trailing comma. With no names, the substring
	 * call throws on end index -1, and the caught exception leaves the empty string to be stored.
	 */
	public static void setNoticedApps(Context context,
			String... noticedApplications) {
		SharedPreferences preferences = context.getSharedPreferences(
				NEWS_NOTICE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		StringBuffer noticedApps = new StringBuffer();
		for (String app : noticedApplications) {
			noticedApps.append(app + ",");
		}
		String joined = "";
		try {
			joined = noticedApps.toString().substring(0,
					noticedApps.toString().length() - 1);
		} catch (Exception e) {
		}
		editor.putString(APPS, joined);
		editor.commit();
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		// The preference is reread on every event, so changes made through setNoticedApps apply
		// without reconnecting the service.
		noticedApps = getNoticedApps(getApplicationContext());
		if (noticedApps.lastIndexOf(event.getPackageName().toString()) != -1) {
			ApplicationInfo appInfo = null;
			try {
				appInfo = getPackageManager().getApplicationInfo(
						event.getPackageName().toString(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (appInfo != null) {
				// Nothing is sent unless help_function_selector_switcher is on. With
				// lock_other_message on, the description is a fixed placeholder string instead of
				// the notification text.
				if (SettingsManager.getInstance(this).getBoolean("help_function_selector_switcher")) {
					ScreenSaverHelper screenSaverHelper = ScreenSaverHelper
							.getInstance(this);
					// getText returns a list of text parts, which are joined with no separator.
					String msgString = android.text.TextUtils.join("", event.getText());
					screenSaverHelper
							.broadcastValue(
									SCREEN_SAVER_SOFTWARE_NOTICE,
									appInfo,
									SettingsManager
											.getInstance(this)
											.getBoolean(
													"lock_other_message") ? "收到1条消息"
											: msgString);

				}
			}
		}

	}

	@Override
	public void onInterrupt() {

	}

	@Override
	protected void onServiceConnected() {
		// Only notification-state events are delivered, at most one per 1000 ms
		// notificationTimeout.
		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
		info.feedbackType = AccessibilityServiceInfo.FEEDBACK_SPOKEN;
		info.notificationTimeout = 1000;
		setServiceInfo(info);
		getNoticedApps(this);
		// An empty setting also gives size 1, so this branch runs on a first connection with
		// nothing stored, and also when exactly one app is stored.
		if (getNoticedApps(this) == null
				|| getNoticedApps(this).size() == 1) {
			// 如果第一次则抓取允许的应用
			getApplicationList(this, new AppListReceiver(this));
		}
	}

}
