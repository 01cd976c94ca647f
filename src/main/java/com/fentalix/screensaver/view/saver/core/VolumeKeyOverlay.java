/*
 * Zero-sized system window that takes key events while the lock screen is up. Volume keys step the
 * ringer between silent, vibrate and normal or change the volume, and back is passed to the saver
 * view. setView must run before show; show and hide add and remove the window, with the attached
 * flag keeping them balanced; release drops the view and the window manager.
 */
package com.fentalix.screensaver.view.saver.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

public final class VolumeKeyOverlay implements View.OnKeyListener
{
	private WindowManager windowManager;
	private WindowManager.LayoutParams params;
	
	private View view;
	
	private AudioManager audioManager;
	private Vibrator vibrator;
	/**
	 * True while the view is added to the window manager; it stops a double add in show and a
	 * removal in hide when nothing was added.
	 */
	private boolean attached = false;
	
	/**
	 * Gets back-key presses; it may be null.
	 */
	private ScreenSaverView backListener = null;
	
	/**
	 * 构建一个无界面的按键拦截类，处理音量键和返回键，并在切换到震动时震动提示
	 */
	public VolumeKeyOverlay(Context context, ScreenSaverView backListener)
	{
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		// The context must be an Activity, or this cast throws ClassCastException.
		vibrator = (Vibrator)((Activity)context).getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		this.backListener  = backListener;
	}
	
	/**
	 * 把view加到窗口上，这个view没有界面，只是为了拦截按键事件
	 */
	public final void show()
	{
		if (!attached)
		{
			attached = true;
			// The view is added before the key listener is set; hide undoes both in reverse order.
			windowManager.addView(view, params);
			view.setOnKeyListener(this);
		}
	}
	/**
	 * 持有一个无界面的view，并设置其窗口布局参数
	 * @param v
	 */
	public final void setView(View v)
	{
		view = v;
		// Focusable so the window can receive key events.
		view.setFocusable(true);
		windowManager = (WindowManager)v.getContext().getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		// Zero width and height means the window covers no area on screen.
		params.width = 0;
        params.height = 0;
        params.format = PixelFormat.RGBA_8888;
        // A system-level window type, so it sits above ordinary app windows; adding it needs the
        // system alert window permission.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR; 
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it; the
        // other flags lay it out full screen and keep it from interacting with the input method.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        | WindowManager.LayoutParams.FLAG_FULLSCREEN
        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        ;
	}
	
	public final void hide()
	{
		// Safe to call when not shown or after release; attached is cleared in every case.
		if (windowManager != null && attached)
		{
			view.setOnKeyListener(null);
			windowManager.removeView(view);
		}
		attached = false;
	}
	
	/**
	 * 释放两个变量
	 */
	public final void release()
	{
		// With windowManager null, later hide calls skip removal.
		view = null;
		windowManager = null;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Only key-down events act, but every event is still consumed by the final return.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			int ringerMode = audioManager.getRingerMode();
			if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)
			{
				// From silent with no music playing, volume up switches to vibrate: ringer
				// vibration off, notification vibration on, plus a 500 ms buzz as feedback.
				// Otherwise the volume is raised.
				if (ringerMode == AudioManager.RINGER_MODE_SILENT && !audioManager.isMusicActive())
				{
					audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
					audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
					vibrator.vibrate(500);
				}else{
					audioManager.adjustVolume(AudioManager.ADJUST_RAISE,5);
				}
			}else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
			{
				// -1 means no reading; the ring volume is recorded only in normal mode with no
				// music playing.
				int lastVolumeWhenVibrate = -1;
				if(AudioManager.RINGER_MODE_NORMAL == ringerMode && !audioManager.isMusicActive()){
					lastVolumeWhenVibrate = audioManager.getStreamVolume(AudioManager.STREAM_RING);
				}
				// From vibrate, volume down switches to silent with both vibrate settings off.
				if (AudioManager.RINGER_MODE_VIBRATE == ringerMode)
				{
					audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
					audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
				}else{
					// Example: in normal mode with ring volume 1, lowering leads to vibrate mode
					// with a buzz; at volume 3 the volume is only lowered.
					audioManager.adjustVolume(AudioManager.ADJUST_LOWER,5);
					// 铃声音量从1降到0时切换为震动模式
					if(1 == lastVolumeWhenVibrate){
						audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
						audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
						audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON); 
						vibrator.vibrate(500);
					}else{
						// Returns early with the same result as the final return.
						return true;
					}
				}
			}else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				if(backListener != null){
					backListener.onBackPressed();
				}
			}
		}
		// Every key event is reported as handled, so none passes through this window.
		return true;
	}

}
