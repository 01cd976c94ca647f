/*
 * Base lock-screen activity that, while shown, sets the system screen-off timeout to the user's
 * chosen value, swallows key-down events and keeps the notification shade collapsed. It writes the
 * system's own timeout back on pause and when saving state. Home-key watching and the invisible
 * key-capturing overlay are handled by a ScreenLockController built in onCreate from the
 * subclass's createScreenView. Resume, pause and stop are forwarded to that controller, so it must
 * exist before them, and onDestroy releases it. Unlocking is reported to statistics and to the
 * lock and theme managers before the base class handles it.
 */
package com.fentalix.screensaver.view.saver.core;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.RandomThemeManager;
import com.fentalix.screensaver.controler.content.ScreenInfoProvider;
import com.fentalix.screensaver.view.saver.BaseScreenActivity;

/**
 * 锁屏父类 封装了 onPause,onResume各种监听器
 *
 */
public abstract class GlobalScreenActivity extends BaseScreenActivity {

    /**
     * 息屏时间可选值，最后一项在 onCreate 中替换为系统当前的息屏时间
     */
    private static Integer[] screenTimeouts = { 10 * 1000, 30 * 1000,
            1 * 60 * 1000, 2 * 60 * 1000, 2 * 60 * 1000 };// 10秒 30秒 1分
    // 2分 默认
    // 2分
    private int screenOffTimeout;

    /**
     * Created in onCreate and set to null in onDestroy; resume, pause and stop use it without a
     * null check, so they rely on that order.
     */
    private ScreenLockController screenLockController;
    /**
     * 定时收起通知栏的任务
     */
    Runnable delayedCollapseTask = new StatusBarCollapseTask(this);

    /**
     * Used when this window loses focus; the controller keeps its own instance for home-key
     * events.
     */
    SystemDialogCloser systemDialogCloser;

    /**
     * 用于收起通知栏
     */
    StatusBarCollapser statusBarCollapser;

    /**
     * Subclasses supply the saver view; the controller passes it to the overlay so the back key
     * can reach it.
     */
    protected abstract ScreenSaverView createScreenView();

    public GlobalScreenActivity() {
        // Default of 5000 ms; onCreate replaces it with the entry chosen by the "close_screen"
        // setting.
        screenOffTimeout = 5 * 1000;// 设置待机时间是五秒
    }

    @Override
    protected void onUnlock(Intent intent) {
        // 统计解锁事件
        DataCollector.getInstance(this).onEvent(this, "jiesuo",
                ScreenInfoProvider.getInstance(this).getCurrentScreenId());
        // Both managers are told about the unlock before the base class processes the intent.
        LockScreenManager.getInstance(getApplicationContext()).onUnlock();
        RandomThemeManager.getInstance(this).onUnlock();
        super.onUnlock(intent);
    }

    /**
     * 主要就是设置 一下 关于息屏的常量
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The fifth slot of the static array shared by all instances takes the system's
            // current timeout, so pause and save-state can write it back; if the setting is
            // missing the slot keeps its 2-minute value.
            screenTimeouts[4] = Settings.System.getInt(getContentResolver(),
                    "screen_off_timeout");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // The stored "close_screen" value is an index and must be 0 to 4: for example 1 gives 30
        // 000 ms, and 4 gives the system timeout read just above.
        screenOffTimeout = screenTimeouts[SettingsManager.getInstance(this).getInt("close_screen")];
        statusBarCollapser = new StatusBarCollapser(this
                .getApplicationContext());
        // The controller is built last because its constructor may already create the overlay
        // around the view from createScreenView.
        screenLockController = new ScreenLockController(this,
                createScreenView());
        systemDialogCloser = new SystemDialogCloser();
    }

    /**
     * 回收几个属性，释放内存
     */
    @Override
    protected void onDestroy() {
        // The controller unregisters itself from the home monitor here; the fields are then
        // cleared so the finished activity keeps no helpers.
        screenLockController.release();
        screenLockController = null;
        statusBarCollapser = null;
        systemDialogCloser = null;
        super.onDestroy();
    }

    /**
     * 屏蔽所有按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key-down delivered to the activity, so the base class
        // never acts on back or menu; volume and back keys are handled by the overlay window
        // instead.
        return true;
    }

    /**
     * 隐藏按键拦截层，恢复系统息屏时间
     */
    @Override
    protected void onPause() {
        // Hides the overlay, then restores the system timeout from the last array slot, the same
        // value onCreate stored at index 4.
        screenLockController.onScreenPaused();
        Settings.System.putInt(getContentResolver(), "screen_off_timeout",
                screenTimeouts[screenTimeouts.length - 1]);
        // 暂停时停止定时收起通知栏的任务
        getHandler().removeCallbacks(delayedCollapseTask);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The user's timeout applies only while this screen is in the foreground.
        Settings.System.putInt(getContentResolver(), "screen_off_timeout",
                screenOffTimeout);
        screenLockController.onScreenResumed();
        // The shade is collapsed 500 ms after resume only when the app is not the home app and the
        // user has not enabled "show_status_bar".
        if (!screenLockController.isHomeApp()
                && !SettingsManager.getInstance(this.getApplicationContext()).getBoolean("show_status_bar")) {
            // 0.5秒后开始定时收起通知栏
            getHandler().postDelayed(delayedCollapseTask, 500L);
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes back the system timeout captured in onCreate, the same value onPause restores.
        Settings.System.putInt(getContentResolver(), "screen_off_timeout",
                screenTimeouts[4]);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // super.onStop runs first; isLocked tells the controller whether the screen was still
        // locked, which decides whether it asks the user to pick a default home screen.
        screenLockController.onScreenStopped(isLocked());
    }

    /**
     * 失去焦点时收起通知栏
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On focus loss, unless the user allows the status bar, system dialogs are closed and the
        // shade collapsed; any exception from those calls is swallowed so it cannot crash the
        // activity.
        if (!hasFocus
                && !SettingsManager.getInstance(this.getApplicationContext()).getBoolean("show_status_bar")) {
            try {
                systemDialogCloser.close(this);
                statusBarCollapser.collapse();
            } catch (Exception e) {
            }
        }
    }
}
