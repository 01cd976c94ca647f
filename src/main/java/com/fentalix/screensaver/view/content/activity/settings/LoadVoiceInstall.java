/*
 * Shows a dialog-width screen that offers a download through BaseDetailDaActivity and, when a
 * voice lock password is already set, forwards straight to VoiceLock. onCreate configures the base
 * class before calling super.onCreate, setting the listener, the Wi-Fi flag, the requested item
 * and the button text. Download callbacks become messages on a VoiceInstallHandler, and
 * buttonEnabled records whether the user has pressed the button, which decides which message is
 * sent.
 */
package com.fentalix.screensaver.view.content.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.screensaver.controler.content.VoiceLockHelper;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.tool.view.BaseDetailDaActivity;

public class LoadVoiceInstall extends BaseDetailDaActivity{

	@Override
	public void onDownloadPause() {
		
	}

	@Override
	public void onDownloadRefresh(int position) {
		Log.i("测试","点击了click="+buttonEnabled);
	}
	
	RelativeLayout layout;
	TextView titleText;
	TextView messageText;

	@Override
	public void onDownloadOver(int result) {
		
		// A result is reported only after the button press: result 0 sends message 5300, result 13
		// sends 5311, and any other result sends nothing.
		if (!buttonEnabled) {
			if (result == 0) {
				Message msg = handler.obtainMessage();
				msg.what = 5300;
				handler.sendMessage(msg);

			} else if (result == 13) {
				Message msg = handler.obtainMessage();
				msg.what = 5311;
				handler.sendMessage(msg);
			}
		}
		
	}

	@Override
	public void onDownloadStart() {
		// Before the press the start is reported as 5322; after it, as 5356 with obj set to 0.
		if (buttonEnabled) {
			Message msg = handler.obtainMessage();
			msg.what = 5322;
			handler.sendMessage(msg);
		}else{
			Message msg = handler.obtainMessage();
			msg.what = 5356;
			msg.obj = 0;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Starts true and is set to false on the first onButtonClick; nothing in this class sets it
	 * back.
	 */
	private boolean buttonEnabled = true;
	private Handler handler = new VoiceInstallHandler(this);
	
	ProgressBar progressBar;
	
	@Override
	public void onButtonClick() {
		
		Log.i("测试","点击了click");
		// 正在下载
		if (buttonEnabled) {
			buttonEnabled = false;
			// Disabling the layout that was handed to setButtonText stops further presses on it.
			layout.setEnabled(false);
		}
		
		
	}
	
	@Override
	protected void  onCreate(Bundle savedInstanceState) {
		
		setContentView(ResourceUtil.getLayoutId(this, "layout_dialog_voice_install"));
		Display display = getWindowManager().getDefaultDisplay();
		LayoutParams layoutParams = getWindow().getAttributes();
		// The width becomes 90 percent of the display, truncated: a display 1080 pixels wide gives
		// 972.
		layoutParams.width = (int) (display.getWidth() * 0.9);
		
		layout = (RelativeLayout) findViewById(ResourceUtil.getViewId(this, "dialog_voice_install_layout"));
		titleText = (TextView) findViewById(ResourceUtil.getViewId(this, "dialog_voice_install_text"));
		messageText = (TextView) findViewById(ResourceUtil.getViewId(this, "dialog_voice_install_text_message"));
		progressBar = (ProgressBar) findViewById(ResourceUtil.getViewId(this, "dialog_voice_install_pro"));
		
		setDownloadListener(null, this);
		setWifiDown(true, this);
		requestData("76", this);
		setButtonText(layout,titleText,this);
		
		
		// The base class's onCreate runs only after the views and download settings are in place.
		super.onCreate(savedInstanceState);
	}
	
  @Override
  protected void onResume() {
	  super.onResume();
	  
	  VoiceLockHelper.init(getApplicationContext());
      boolean isLockSet = VoiceLockHelper.isLockSet(getApplicationContext());
	  if (isLockSet) {//有 语音锁密码者直接进入设置界面
		  Intent intent = new Intent();
		  intent.setClass(this, VoiceLock.class);
		  intent.putExtra("key", "lock_password_voice");
		  this.startActivity(intent);
		  // Finishing removes this dialog, so leaving VoiceLock does not return here.
		  finish();
	  }else{
			// network type 2 is wifi
			 boolean downType = AppUtils.getNetworkType(this) == 2;
			// The title and message are chosen on each resume, so a network change between visits
			// is picked up.
			if (downType) {
				
				titleText.setText(this.getResources().getString(ResourceUtil.getStringId(this, "settings_voice_dialog_btn1")));
				messageText.setText(this.getResources().getString(ResourceUtil.getStringId(this, "settings_voice_dialog_message_wifi")));
				
			} else {
				titleText.setText(this.getResources().getString(ResourceUtil.getStringId(this, "settings_voice_dialog_btn2")));
				messageText.setText(this.getResources().getString(ResourceUtil.getStringId(this, "settings_voice_dialog_message_3g")));
			}
	  }
	
  }	
  	
  
}
