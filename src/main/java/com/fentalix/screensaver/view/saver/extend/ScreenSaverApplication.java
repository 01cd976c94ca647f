/*
 * Starts app-wide services only in the process whose name contains the given qualified string.
 * onCreate looks up its own pid among the running app processes. On a match, it runs the base
 * initialization, AppInitializer, push setup, the service manager and TCAgent with
 * uncaught-exception reporting. In any other process, or when the name is not found, even
 * super.onCreate is skipped.
 */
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
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Each running process is compared with this process's pid, and the first match supplies
        // the name.
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = activityManager.getRunningAppProcesses().iterator();
        while (iterator.hasNext())
        {
            RunningAppProcessInfo processInfo = iterator.next();
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        // Null when the current pid is not in the running-process list.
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
