/*
 * Switches between a password input view and a settings view depending on whether a voice password
 * is stored under lock_password_voice. Both views get callbacks tied to this activity, and the
 * back image and Back key share one handler. On destroy, a stored password or a non-zero
 * second-password value makes voice the selected lock group.
 */
package com.fentalix.screensaver.view.content.activity.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.screensaver.view.content.view.voice.VoiceInPutView;
import com.fentalix.screensaver.view.content.view.voice.VoiceSettingsView;

public class VoiceLock extends Activity implements View.OnClickListener{

	VoiceSettingsView settingsView;
	VoiceInPutView inputView;
	
	private ImageView backImage;
	
	@Override
	public void onClick(View v) {
		if (backImage == v) {
			// From the input view, back leaves when no password exists yet; otherwise it resets
			// the input and returns to the settings view.
			if (inputView.getVisibility() == View.VISIBLE) {
				if ("".equals(SettingsManager.getInstance(this).getString("lock_password_voice"))) {
					finish();
				}else{
					inputView.setVisibility(View.GONE);
					inputView.reset();
					settingsView.setVisibility(View.VISIBLE);
				}
			}else{
				finish();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this,"activity_voice_lock"));
		
		settingsView = (VoiceSettingsView) findViewById(ResourceUtil.getViewId(this, "voice_lock_layout_settings"));
		inputView = (VoiceInPutView) findViewById(ResourceUtil.getViewId(this, "voice_lock_layout_input"));
		settingsView.setCallback(new VoiceLockCallback(this));
		inputView.setCallback(new VoicePasswordCallback(this));
		
		backImage = (ImageView) findViewById(ResourceUtil.getViewId(this, "voice_lock_back_imageview"));
		backImage.setOnClickListener(this);
		
		// An empty stored password means none is set, so the input view is shown first.
		if ("".equals(SettingsManager.getInstance(this).getString("lock_password_voice"))) {
			inputView.setVisibility(View.VISIBLE);
			settingsView.setVisibility(View.GONE);
		}else{
			inputView.setVisibility(View.GONE);
			inputView.reset();
			settingsView.setVisibility(View.VISIBLE);
		}
	}
	
	 @Override
	  protected void onResume() {
		  super.onResume();
		  // The settings view is refreshed on every resume, including after returning from other
		  // screens.
		  settingsView.refresh();
	  }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!"".equals(SettingsManager.getInstance(this).getString("lock_password_voice")) || SettingsManager.getInstance(this).getInt("lock_voice_second_pawwword") != 0) {
			SettingsManager.getInstance(this).putString("lock_password_group", "lock_password_voice");
		}
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes through the same click logic as the on-screen back image.
			backImage.performClick();
		}
	    
		return true;
	}
	
	
}
