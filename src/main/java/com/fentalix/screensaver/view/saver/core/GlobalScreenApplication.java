/*
 * Application startup: registers the screen-status receiver, turns on keep-alive, broadcasts the
 * launch action and starts the repeating alarm, then creates several singletons ahead of time.
 */
package com.fentalix.screensaver.view.saver.core;

import android.content.Intent;

import com.fentalix.controler.tools.download.DownloadCenter;
import com.fentalix.screensaver.controler.content.ScreenSaverHelper;
import com.fentalix.screensaver.controler.tools.HomeAppMonitor;
import com.fentalix.screensaver.controler.tools.KeepAliveApplication;

/**
 * Application
 * 
 * 初始化各种管理器
 *
 */
public class GlobalScreenApplication extends KeepAliveApplication {

    /**
     * ScreenStatusChangeManager's filter lists the same string, so the receiver it registers picks
     * up this broadcast.
     */
    public static final String ACTION_APPLICATION_LAUNCH = "action_application_launch";

    private ScreenStatusChangeManager screenStatusManager;
    
    public void afterKeepAlive() {
        sendBroadcast(new Intent(ACTION_APPLICATION_LAUNCH));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        screenStatusManager = new ScreenStatusChangeManager();
        // Registering before afterKeepAlive is what lets this receiver get the launch broadcast
        // sent a few lines later.
        screenStatusManager.register(this);
        openKeepAlive();
        startInstallResearch();
        afterKeepAlive();
        // startAlarm skips scheduling only when a wallpaper service is running and this app is the
        // home app.
        ScreenAlarmManager.getInstance(this).startAlarm();
        HomeAppMonitor.getInstance(this);
        DownloadCenter.getInstance(this.getApplicationContext());
        ScreenSaverHelper.getInstance(this);
    }
}
