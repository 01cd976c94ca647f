/*
 * Shows two buttons, and either one closes the screen. The set button enables the app's launch
 * activity through HomeAppMonitor and then opens the system's home settings. The other button
 * stores no_more_show_select under show_select_screen.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.fentalix.screensaver.controler.tools.HomeAppMonitor;
import com.fentalix.tool.ResourceUtil;

/** Asks to make the app the default home, so that Home does not pass the lock. */
public class SettingsHomesActivity extends Activity implements View.OnClickListener {
	private View setButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_settings_homes"));
		setButton = findViewById(ResourceUtil.getViewId(this, "settings_homes_btn_set"));
		setButton.setOnClickListener(this);
		findViewById(ResourceUtil.getViewId(this, "settings_homes_btn_no_more")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == setButton) {
			HomeAppMonitor.getInstance(this).enableLaunchActivity();
			startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
		} else {
			HomeAppMonitor.getInstance(this).saveString("show_select_screen", "no_more_show_select");
		}
		// finish runs after either branch, so the screen never stays open after a choice.
		finish();
	}
}
