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
	private WindowManager layoutManager;
	private WindowManager.LayoutParams params;
	
	private View view;
	
	private AudioManager mgr;
	private Vibrator vb;
	private boolean attached = false;
	
	private ScreenSaverView backListener = null;
	
	/**
	 * 构建一个无界面的按键拦截类，处理音量键和返回键，并在切换到震动时震动提示
	 */
	public VolumeKeyOverlay(Context context, ScreenSaverView l)
	{
		mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		vb = (Vibrator)((Activity)context).getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		backListener  = l;
	}
	
	/**
	 * 把view加到窗口上，这个view没有界面，只是为了拦截按键事件
	 */
	public final void show()
	{
		if (!attached)
		{
			attached = true;
			layoutManager.addView(view, params);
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
		view.setFocusable(true);
		layoutManager = (WindowManager)v.getContext().getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		params.width = 0;
        params.height = 0;
        params.format = PixelFormat.RGBA_8888;
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR; 
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        | WindowManager.LayoutParams.FLAG_FULLSCREEN
        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        ;
	}
	
	public final void hide()
	{
		if (layoutManager != null && attached)
		{
			view.setOnKeyListener(null);
			layoutManager.removeView(view);
		}
		attached = false;
	}
	
	/**
	 * 释放两个变量
	 */
	public final void release()
	{
		view = null;
		layoutManager = null;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			int ringerMode = mgr.getRingerMode();
			if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)
			{
				if (ringerMode == AudioManager.RINGER_MODE_SILENT && !mgr.isMusicActive())
				{
					mgr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					mgr.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
					mgr.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
					vb.vibrate(500);
				}else{
					mgr.adjustVolume(AudioManager.ADJUST_RAISE,5);
				}
			}else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
			{
				int lastVolumeWhenVibrate = -1;
				if(AudioManager.RINGER_MODE_NORMAL == ringerMode && !mgr.isMusicActive()){
					lastVolumeWhenVibrate = mgr.getStreamVolume(AudioManager.STREAM_RING);
				}
				if (AudioManager.RINGER_MODE_VIBRATE == ringerMode)
				{
					mgr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					mgr.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
					mgr.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
				}else{
					mgr.adjustVolume(AudioManager.ADJUST_LOWER,5);
					// 铃声音量从1降到0时切换为震动模式
					if(1 == lastVolumeWhenVibrate){
						mgr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
						mgr.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
						mgr.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON); 
						vb.vibrate(500);
					}else{
						return true;
					}
				}
			}else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				if(backListener != null){
					backListener.onBackPressed();
				}
			}
		}
		return true;
	}

}
