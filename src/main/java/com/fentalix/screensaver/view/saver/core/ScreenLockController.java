/*
 * Per-activity helper that watches the home key and, while this app is not the home app, keeps an
 * invisible VolumeKeyOverlay window that takes volume and back keys. It subscribes to
 * HomeAppMonitor under "home_listener", so home-app changes create or drop the overlay, and it
 * stores screen-life and lock-status strings in that monitor on resume and stop. If the home key
 * was pressed while still locked, stopping opens the default-home chooser unless the user opted
 * out. The owning activity calls onScreenResumed, onScreenPaused and onScreenStopped, then
 * release, which unsubscribes and clears the context.
 */
package com.fentalix.screensaver.view.saver.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Toast;

import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.screensaver.controler.tools.HomeAppMonitor;
import com.fentalix.screensaver.controler.tools.HomeEventListener;
import com.fentalix.screensaver.controler.tools.HomeListener;
import com.fentalix.screensaver.controler.tools.StateChangeListener;
import com.fentalix.screensaver.view.content.activity.SettingsHomesActivity;

import java.util.List;

/**
 *锁屏控制器
 */
public final class ScreenLockController implements StateChangeListener {

    /**
     * Wraps this controller so that home events collapse the shade using the two helpers below.
     */
    private HomeEventListener homeEventListener;

    private HomeListener homeKeyListener;

    private VolumeKeyOverlay volumeKeyOverlay;

    /**
     * Package-visible so LockHomeListener can use it; release sets it to null.
     */
    Context context;

    SystemDialogCloser systemDialogCloser;

    /**
     * 用于收起通知栏
     */
    StatusBarCollapser statusBarCollapser;

    private ScreenSaverView saverView;

    public ScreenLockController(Context context, ScreenSaverView saverView) {
        homeEventListener = new LockHomeListener(this);
        this.context = context;
        systemDialogCloser = new SystemDialogCloser();
        statusBarCollapser = new StatusBarCollapser(context);
        homeKeyListener = new HomeListener(context);
        homeKeyListener.setHomeEventListener(homeEventListener);
        HomeAppMonitor.getInstance(context).addListener("home_listener", this);
        this.saverView = saverView;
        refreshOverlay();
    }

    /**
     * 桌面应用列表中是否有包名包含该字符串的应用
     */
    private boolean isPackageResolved(String packageName) {
        // Uses substring matching, so a package whose name contains the given one, such as "a.b.c"
        // for "a.b", also counts as a match.
        for (ResolveInfo info : (List<ResolveInfo>) AppUtils.queryHomeActivities(context)) {
            if (info.activityInfo.packageName.contains(packageName))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * 根据当前是否为桌面应用，创建或释放按键拦截层
     */
    private void refreshOverlay() {
        // Outside home-app mode the overlay is created only once; once the app becomes the home
        // app it is hidden, released and dropped.
        if (!HomeAppMonitor.getInstance(context).isHomeApp()) {
            if (volumeKeyOverlay == null) {

                volumeKeyOverlay = new VolumeKeyOverlay(context, saverView);
                // An empty view from the application context is the focus target; setView takes
                // the window manager from that view's context.
                View view = new View(context.getApplicationContext());
                volumeKeyOverlay.setView(view);
            }
        } else if (volumeKeyOverlay != null) {
            volumeKeyOverlay.hide();
            volumeKeyOverlay.release();
            volumeKeyOverlay = null;
        }
    }

    @Override
    public final void onStateChanged() {
        // Called by HomeAppMonitor whenever the home-app state changes.
        refreshOverlay();
    }

    /**
     * 锁屏停止时记录状态；若按了 home 键，提示把本应用设为默认桌面
     * @param locked
     */
    public final void onScreenStopped(boolean locked)
    {
        // These values are the stopped and unlocked counterparts of the ones onScreenResumed
        // writes; ScreenSaverReceiver writes the same pair on boot.
        HomeAppMonitor.getInstance(context).saveString("screen_life", "onstop");
        HomeAppMonitor.getInstance(context).saveString("lock_status",
                "lock_unlock");
        // Listening stops before isHomePressed is read, so the flag covers presses between resume
        // and stop.
        homeKeyListener.stopListen();
        if (homeKeyListener.isHomePressed())
        {
            // A home press while already unlocked is ignored.
            if (locked)
            {
                Intent intent = new Intent();
                intent.setClass(context, SettingsHomesActivity.class);
                // NEW_TASK is needed because the activity is started from the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If the stored value is "no_more_show_select", the device's home screen is
                // launched instead of the chooser.
                String no_more_show = HomeAppMonitor.getInstance(context)
                        .getString("show_select_screen");
                if (no_more_show != null
                        && no_more_show.equals("no_more_show_select")) {
                    AppUtils.launchHome(context.getApplicationContext());
                } else {
                    // 判断本应用是否在桌面应用列表中
                    if (isPackageResolved(context.getPackageName())) {
                        context.getApplicationContext().startActivity(intent);
                        Toast.makeText(context, "检测到您没有正常退出锁屏,请将拉风锁屏设为默认桌面", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "检测到您没有正常退出锁屏,现在请按照提示设置默认桌面为拉风锁屏", Toast.LENGTH_LONG).show();
                        context.getApplicationContext().startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * 开始监听 home 键，记录锁屏状态；不是桌面应用时显示按键拦截层
     */
    public final void onScreenResumed() {
        // Home-key listening starts before the status strings are written.
        homeKeyListener.startListen();
        HomeAppMonitor.getInstance(context).saveString("screen_life", "onresume");
        HomeAppMonitor.getInstance(context).saveString("lock_status", "lock_lock");
        // The overlay is shown only when not in home-app mode, the only state in which
        // refreshOverlay creates it.
        if (!HomeAppMonitor.getInstance(context).isHomeApp()) {
            volumeKeyOverlay.show();//显示一个 view容器 用处只是拦截按键
        }
    }

    /**
     * 隐藏按键拦截层
     */
    public final void onScreenPaused() {
        // Mirrors onScreenResumed: hiding is done only when the overlay would exist.
        if (!HomeAppMonitor.getInstance(context).isHomeApp()) {
            volumeKeyOverlay.hide();
        }
    }

    /**
     * 释放引用
     */
    public final void release() {
        // In home-app mode refreshOverlay has already released the overlay, so there is nothing to
        // do here.
        if (!HomeAppMonitor.getInstance(context).isHomeApp()) {
            volumeKeyOverlay.release();
            volumeKeyOverlay = null;
        }
        // Stops state-change callbacks; the key must match the one used when subscribing.
        HomeAppMonitor.getInstance(context).removeListener("home_listener",
                this);
        homeKeyListener = null;
        systemDialogCloser = null;
        statusBarCollapser = null;
        context = null;
    }

    public final boolean isHomeApp() {
        return HomeAppMonitor.getInstance(context).isHomeApp();
    }


}
