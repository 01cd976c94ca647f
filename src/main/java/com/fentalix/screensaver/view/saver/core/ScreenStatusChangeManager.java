/*
 * Registers one ScreenStatusReceiver, linked back to this manager, for the app-launch,
 * settings-refresh and user-present broadcasts, and gets the power service when registering.
 */
package com.fentalix.screensaver.view.saver.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * 屏幕状态变换管理类
 */
public final class ScreenStatusChangeManager
{

	private BroadcastReceiver statusReceiver;
	private IntentFilter statusFilter;
    /**
     * Package-visible for the receiver; null until register has run.
     */
    PowerManager powerManager;
	
	public ScreenStatusChangeManager()
	{
		statusReceiver = new ScreenStatusReceiver(this);
		statusFilter = new IntentFilter();
		// Matches GlobalScreenApplication.ACTION_APPLICATION_LAUNCH.
		statusFilter.addAction("action_application_launch");
		statusFilter.addAction("action_settings_refresh");
		statusFilter.addAction("android.intent.action.USER_PRESENT");
	}
	
	public final void register(Context context)
	{
		// Must run before the launch broadcast is sent, or the receiver misses it.
		context.registerReceiver(statusReceiver, statusFilter);
		powerManager = (PowerManager) context.getSystemService("power");//获得电源服务
	}
	
}
