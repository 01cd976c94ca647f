/*
 * Sets the numeric lock password: a keyboard view with submit enabled calls back into this
 * activity, and only onSubmit acts. Submit stores the digits under "lock_password_number". When
 * the screen was launched with "father_change" true, it also records the number type as the active
 * lock group. It then shows a toast and finishes. Helper state is restored and saved through the
 * bundle, as in the other screens.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.ScreenSaverHelper;
import com.fentalix.screensaver.view.tools.OnPasswordListener;
import com.fentalix.screensaver.view.tools.PasswordKeyboard;
import com.fentalix.tool.ResourceUtil;
import com.tendcloud.tenddata.TCAgent;

public class PasswordNumberActivity extends Activity implements OnPasswordListener {

	private boolean fatherChange = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_lock_password_set"));
		ScreenSaverHelper.getInstance(this).processBundle(savedInstanceState);
		PasswordKeyboard keyboard = (PasswordKeyboard) findViewById(ResourceUtil.getViewId(this, "password_keyboard_main"));
		keyboard.setOnPasswordListener(this);
		keyboard.setSubmitEnabled(true);
		// With no extras, getExtras returns null and the exception is swallowed, leaving
		// fatherChange false.
		try {
			fatherChange = getIntent().getExtras().getBoolean("father_change", false);
		} catch (Exception e) {
		}
		findViewById(ResourceUtil.getViewId(this, "lock_password_set_back")).setOnClickListener(new PasswordNumberCancelListener(this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		ScreenSaverHelper.getInstance(this).sendBundle(outState);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onComplete(String pwd) {
	}

	@Override
	public void onSubmit(String str) {
		SettingsManager.getInstance(this).putString("lock_password_number", str);
		if(fatherChange){
			SettingsManager.getInstance(this).saveString("lock_password_group", "lock_password_number");
		}
		// The toast text is the success string with the entered digits appended.
		Toast.makeText(this, new StringBuilder(String.valueOf(getResources().getString(ResourceUtil.getStringId(this, "toast_password_num_set_success")))).append(str).toString(), Toast.LENGTH_SHORT).show();
		finish();
	}
}
