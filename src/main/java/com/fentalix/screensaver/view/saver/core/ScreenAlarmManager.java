/*
 * Runs a repeating broadcast alarm with action "action_systerm_alarm", addressed to this package,
 * every 3000 ms. The lazy singleton registers with HomeAppMonitor, so home-app changes stop the
 * alarm or start it again when no wallpaper service runs. refresh re-reads whether the wallpaper
 * service is running and cancels or starts the alarm to match. The wallpaper flag is cached and
 * changes only in the constructor and in refresh.
 */
package com.fentalix.screensaver.view.saver.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.fentalix.screensaver.controler.tools.HomeAppMonitor;
import com.fentalix.screensaver.controler.tools.ScreenSaverUtils;
import com.fentalix.screensaver.controler.tools.StateChangeListener;

/**
 * 用定时器每3秒发送一次 action_systerm_alarm 广播
 */
public final class ScreenAlarmManager implements StateChangeListener{

	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;
	private Context context;
	/**
	 * Cached result of the wallpaper-service check; it can be out of date until refresh runs.
	 */
	private boolean wallpaperServiceRunning;
	private static ScreenAlarmManager instance;
	
	private ScreenAlarmManager(Context appContext){
		this.context = appContext;
		wallpaperServiceRunning = ScreenSaverUtils.isWallpaperServiceRunning(context);
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	  	Intent intent = new Intent();
	  	intent.setAction("action_systerm_alarm").setPackage(context.getPackageName());
	  	// Cancelling with this same PendingIntent removes any alarm set with an equal one, which
	  	// is how stopAlarm and cancelAlarm take effect.
	  	alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
	}
	
	public static ScreenAlarmManager getInstance(Context appContext){
		// The first context passed is kept for the instance's lifetime; the instance subscribes to
		// home-app changes under the key "home_listener".
		if(instance == null){
			instance = new ScreenAlarmManager(appContext);
			HomeAppMonitor.getInstance(appContext).addListener("home_listener", instance);
		}
		return instance;
	}
	
	/**
	 * 取消定时器
	 */
	private void cancelAlarm(){
		if (alarmManager != null) {
            alarmManager.cancel(alarmIntent);
        }
	}

	/**
	 * 桌面状态变化时启动或停止定时器
	 */
	@Override
	public final void onStateChanged() {
		// Becoming the home app stops the alarm; leaving it starts the alarm only while no
		// wallpaper service is running.
		if(HomeAppMonitor.getInstance(context).isHomeApp()){
			stopAlarm();
		}else{
			if(!wallpaperServiceRunning){
				startAlarm();
			}
		}
	} 
	
	/**
	 * Called by ScreenSaverReceiver on a wallpaper change or on boot, when the screen switcher
	 * setting is on.
	 */
	protected final void refresh(){
		wallpaperServiceRunning = ScreenSaverUtils.isWallpaperServiceRunning(context);
		if(wallpaperServiceRunning){
			cancelAlarm();	
		}else{
			if (!HomeAppMonitor.getInstance(context).isHomeApp()) {
				startAlarm();
			}
		}
	}
	
	public final void startAlarm(){
		// Scheduling is skipped only when both conditions hold: for example, with the wallpaper
		// service running but another app as home, the alarm is still set.
		if(wallpaperServiceRunning&&HomeAppMonitor.getInstance(context).isHomeApp()){
			return;
		}
    	long firstTime = SystemClock.elapsedRealtime();
        // The first broadcast fires at once, then every 3000 ms on elapsed time, waking the device
        // if needed.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 3000,alarmIntent);
	}
	
	public final void stopAlarm(){
		// Both branches end in cancelAlarm, so stopAlarm cancels in every case.
		if(wallpaperServiceRunning&&HomeAppMonitor.getInstance(context).isHomeApp()){
			// started before the wallpaper service ran, the alarm still needs cancelling
			cancelAlarm();
			return;
		}
		cancelAlarm();
	}
}
