package com.fentalix.screensaver.view.saver.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.RandomThemeManager;
import com.fentalix.screensaver.controler.tools.HomeAppMonitor;

class ScreenStatusReceiver extends BroadcastReceiver
{

	private ScreenStatusChangeManager manager;

	ScreenStatusReceiver(ScreenStatusChangeManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals(GlobalScreenApplication.ACTION_APPLICATION_LAUNCH) || action.equals("android.intent.action.USER_PRESENT")) {
            HomeAppMonitor.getInstance(context).saveString("lock_status", "lock_unlock");
            HomeAppMonitor.getInstance(context).saveString("screen_life", "onstop");
            if (SettingsManager.getInstance(context.getApplicationContext()).getBoolean("screen_switcher")) {
                ShowScreenCenter.getInstance(context.getApplicationContext()).register();
                if (LockScreenManager.getInstance(context.getApplicationContext()).isShowing() || !manager.powerManager.isScreenOn())
                {
                    AppUtils.launchHome(context.getApplicationContext());
                }
                LockScreenManager.getInstance(context.getApplicationContext()).stop();
                LockScreenManager.getInstance(context.getApplicationContext()).start();
            }
        }
		if (action.equals("action_settings_refresh"))
		{
			if ("screen_switcher".equals(intent.getStringExtra("key_settings_refresh")))
			{
				if (!SettingsManager.getInstance(context.getApplicationContext()).getBoolean("screen_switcher"))
				{
					ShowScreenCenter.getInstance(context.getApplicationContext()).unregister();
					LockScreenManager.getInstance(context.getApplicationContext()).stop();
				}else{
                    ShowScreenCenter.getInstance(context.getApplicationContext()).register();
                    LockScreenManager.getInstance(context.getApplicationContext()).stop();
                    LockScreenManager.getInstance(context.getApplicationContext()).start();
                }
			}
			if (SettingsManager.getInstance(context).getBoolean("show_phone_message"))
			{
				Cursor calls = null, sms = null;
				try
				{
					calls = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "type = 3 and new = 1", null, null);
					
					sms = context.getContentResolver().query(Uri.parse("content://sms") , null, "type = 1 and read = 0", null, null);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (calls != null) calls.close();
					if (sms != null) sms.close();
				}
			}
           
            if (SettingsManager.getInstance(context).getBoolean("lock_screen_random")) {
                RandomThemeManager.getInstance(context).startRandom();
            }
            if (!SettingsManager.getInstance(context).getBoolean("lock_screen_random")) {
                RandomThemeManager.getInstance(context).stopRandom();
                RandomThemeManager.getInstance(context).applyScreen(null, context);
            }
        }
	}

}
