package com.fentalix.screensaver.view.saver.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.entry.util.AppUtils;

class ScreenOnOffReceiver extends BroadcastReceiver
{
	
	private ShowScreenCenter showScreenCenter;

	ScreenOnOffReceiver(ShowScreenCenter showScreenCenter)
	{
		this.showScreenCenter = showScreenCenter;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
        {
            if(!ShowScreenCenter.isInCall(showScreenCenter))
            {
            	AppUtils.launchHome(showScreenCenter.appContext);
            	showScreenCenter.contentManager.onScreenOff();
            	ScreenAlarmManager.getInstance(context).stopAlarm();
            }
        }else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
            ScreenAlarmManager.getInstance(context).startAlarm();
        }
	}
}
