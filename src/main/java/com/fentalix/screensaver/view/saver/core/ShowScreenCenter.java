/*
 * Lazy singleton that owns a ScreenOnOffReceiver for screen-on and screen-off broadcasts, plus the
 * state that receiver reads through package-visible fields: the application context, a
 * RandomThemeManager and a TelephonyManager fetched on first use. register and unregister attach
 * and detach the receiver on the application context; unregister ignores errors such as the
 * receiver not being registered.
 */
package com.fentalix.screensaver.view.saver.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.fentalix.screensaver.controler.content.RandomThemeManager;

/**
 * 息屏管理类
 */
public final class ShowScreenCenter
{
	private static ShowScreenCenter instance = null;

	TelephonyManager telephonyManager;
	Context appContext;
	RandomThemeManager contentManager;
	
	private BroadcastReceiver screenReceiver;
	private IntentFilter screenFilter;
	
	private ShowScreenCenter(Context context)
	{
		screenReceiver = new ScreenOnOffReceiver(this);
		// Storing the application context keeps the long-lived singleton from holding an activity.
		appContext = context.getApplicationContext();
		// A separate RandomThemeManager instance, not the getInstance one used by the activity.
		contentManager = new RandomThemeManager(appContext);
		screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
	}
	
	public static ShowScreenCenter getInstance(Context context)
	{
		if(instance == null){
			instance = new ShowScreenCenter(context);
		}
		return instance;
	}

	/**
	 * 当前是否在通话中
	 */
	static boolean isInCall(ShowScreenCenter center)
	{
		// The phone service is looked up on the first call and cached on the instance.
		if (center.telephonyManager == null) {
			center.telephonyManager = (TelephonyManager) center.appContext.getSystemService("phone");
		}
		// Any state other than idle, ringing or off-hook, counts as being in a call.
		return center.telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
	}
	
	public final void register()
	{
		appContext.registerReceiver(screenReceiver, screenFilter);
	}
	
	public final void unregister()
	{
		try
		{
			appContext.unregisterReceiver(screenReceiver);
		}
		catch (Exception e)
		{
			;
		}
	}

}
