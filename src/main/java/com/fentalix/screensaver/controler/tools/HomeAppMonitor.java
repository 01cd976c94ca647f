/*
 * Tracks whether this app is the device's default home screen and lets other code subscribe to
 * changes. The single instance works out the answer when it is created. It then registers a
 * HomeChangeHandler with a HomeListener; on each change that handler refreshes homeApp and calls
 * the StateChangeListeners stored under "home_listener". The class also wraps a private
 * preferences file for saving strings and can enable LaunchOperateActivity.
 */
package com.fentalix.screensaver.controler.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashMap;

public final class HomeAppMonitor {
	/**
	 * Package-visible so HomeChangeHandler can read the context and listeners and write homeApp.
	 */
	Context appContext;
	HashMap listeners = new HashMap();
	boolean homeApp;
	private static HomeAppMonitor instance;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private HomeListener homeListener;

	/**
	 * Keeps the application context rather than the caller's, since the static instance lives as
	 * long as the process.
	 */
	private HomeAppMonitor(Context context) {
		super();
		this.appContext = context.getApplicationContext();
		this.prefs = context.getSharedPreferences("save_launch",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		this.homeApp = isPackageDefaultHome(appContext, appContext
				.getPackageName());
		homeListener = new HomeListener(context);
		homeListener.setHomeEventListener(new HomeChangeHandler(this));
		homeListener.startListen();
	}

	public static HomeAppMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new HomeAppMonitor(context);
		}
		return instance;
	}

	/**
	 * Resolves the MAIN/HOME intent and checks that the resolved package name contains
	 * packageName; any exception, such as having no resolved activity, yields false.
	 */
	public static boolean isPackageDefaultHome(Context context, String packageName) {
		boolean isDefaultHome = false;
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
		try {
			if (resolveInfo.activityInfo.applicationInfo.packageName.contains(packageName)) {
				isDefaultHome = true;
			}
		} catch (Exception e) {}
		return isDefaultHome;
	}
	
	public final void saveString(String key, String content) {
		// commit writes synchronously before returning.
		prefsEditor.putString(key, content).commit();
	}
	
	public final String getString(String key) {
		return prefs.getString(key, null);
	}
	
	/**
	 * A list is created the first time an event is used; adding the same listener twice means it
	 * is called twice.
	 */
	public final void addListener(String event, StateChangeListener listener) {
		if (listeners.get(event) == null) {
			listeners.put(event, new ArrayList());
		}
		((ArrayList) listeners.get(event)).add(listener);
	}

	/**
	 * The event must already have a list from addListener.
	 */
	public final void removeListener(String event, StateChangeListener listener) {
		((ArrayList) listeners.get(event)).remove(listener);
	}

	public final boolean isHomeApp() {
		return homeApp;
	}
	
	public final void enableLaunchActivity() {
		ComponentName cn = new ComponentName(appContext, LaunchOperateActivity.class);
		appContext.getPackageManager().setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}
}
