package com.fentalix.screensaver.view.saver.extend;

import java.util.Iterator;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.fentalix.entrance.tools.push.PushManager;
import com.fentalix.screensaver.view.saver.core.GlobalScreenApplication;
import com.fentalix.service.ServiceManager;
import com.fentalix.tool.AppInitializer;
import com.tendcloud.tenddata.TCAgent;

public class ScreenSaverApplication extends GlobalScreenApplication {
    public String getCurProcessName(Context context)
    {
        android.os.Process.myPid();
        ActivityManager localActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        Iterator<ActivityManager.RunningAppProcessInfo> localIterator = localActivityManager.getRunningAppProcesses().iterator();
        while (localIterator.hasNext())
        {
            RunningAppProcessInfo localRunningAppProcessInfo = (RunningAppProcessInfo)localIterator.next();
            if (localRunningAppProcessInfo.pid == android.os.Process.myPid()) {
                return localRunningAppProcessInfo.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate()
    {
        String curProcessName = getCurProcessName(this);
        if (curProcessName != null && curProcessName.contains("com.fentalix.screensaver.ScreenSaverApplication"))
        {
            super.onCreate();
            new AppInitializer(this);
            PushManager.init(this);
            ServiceManager.getInstance(this).start(this);
            TCAgent.init(getApplicationContext());
            TCAgent.setReportUncaughtExceptions(true);
        }
    }
}
