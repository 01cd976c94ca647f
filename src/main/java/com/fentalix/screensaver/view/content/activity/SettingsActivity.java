/*
 * Builds the settings screen. It sets the shared SettingsStyle values, inflates the rows, and
 * opens the password, notice and permission screens from four rows. A receiver on
 * action_settings_refresh passes the key_settings_refresh extra to every row's refresh, so rows
 * redraw when settings change elsewhere. The receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.controler.content.SoftwareNoticeCenter;
import com.fentalix.screensaver.view.content.activity.settings.IconShow;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.settings.layout.BaseSettingLayout;
import com.fentalix.view.tools.settings.view.SettingsStyle;

/**
 * The settings screen (MainActivity's settings entry): BaseSettingLayout rows on the keys the app
 * reads, and the screens that nothing else starts. Styled and refreshed as MoreSettings.
 */
public class SettingsActivity extends Activity implements View.OnClickListener {
	private ViewGroup rows;
	private View numberRow, patternRow, noticeRow, closeSystemRow;

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String changes = intent.getStringExtra("key_settings_refresh");
			// Every child of rows is cast to BaseSettingLayout, so the layout must hold no other
			// kind of view there.
			for (int i = 0; i < rows.getChildCount(); i++)
				((BaseSettingLayout) rows.getChildAt(i)).refresh(changes);
		}
	};

	/**
	 * Resolves a color resource by name through ResourceUtil, then reads its value.
	 */
	private int color(String name) {
		return getResources().getColor(ResourceUtil.getColorId(this, name));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SettingsStyle fields are static, so these values hold for every later user of
		// SettingsStyle in the process. They are set before setContentView so they are in place
		// before any row in the layout is constructed.
		SettingsStyle.titleTextSize = 15;
		SettingsStyle.summaryTextSize = 12;
		SettingsStyle.titleTextColors = new int[] { color("color_text_4"), color("color_text_3") };
		SettingsStyle.summaryTextColors = new int[] { color("color_text_1"), color("color_text_1") };
		SettingsStyle.dialogTitleTextSize = 18;
		SettingsStyle.dialogTextColors = new int[] { color("color_text_2"), Color.GRAY };
		SettingsStyle.listTextColors = new int[] { color("color_text_1"), Color.GRAY };
		SettingsStyle.dialogMessageBackground = ResourceUtil.getDrawableId(this, "dialog_message_bg");
		SettingsStyle.dialogTitleBackground = ResourceUtil.getDrawableId(this, "dialog_title_bg");
		SettingsStyle.checkBoxDrawable = ResourceUtil.getDrawableId(this, "settings_checkbox");
		SettingsStyle.dialogRadioButtonDrawable = ResourceUtil.getDrawableId(this, "radio_button_2");
		SettingsStyle.arrowDrawable = ResourceUtil.getDrawableId(this, "image_arrow_3_toward_right");
		setContentView(ResourceUtil.getLayoutId(this, "activity_settings"));
		rows = (ViewGroup) findViewById(ResourceUtil.getViewId(this, "settings_layout_rows"));
		numberRow = findViewById(ResourceUtil.getViewId(this, "settings_number_password"));
		patternRow = findViewById(ResourceUtil.getViewId(this, "settings_pattern_password"));
		noticeRow = findViewById(ResourceUtil.getViewId(this, "settings_notice_apps"));
		closeSystemRow = findViewById(ResourceUtil.getViewId(this, "settings_close_system"));
		numberRow.setOnClickListener(this);
		patternRow.setOnClickListener(this);
		noticeRow.setOnClickListener(this);
		closeSystemRow.setOnClickListener(this);
		// The receiver is registered last, after rows is found, because it walks rows.
		registerReceiver(refreshReceiver, new IntentFilter("action_settings_refresh"));
	}

	@Override
	public void onClick(View v) {
		if (v == numberRow || v == patternRow) {
			// father_change: the new password also becomes the one in use
			startActivity(new Intent(this, v == numberRow ? PasswordNumberActivity.class : LockPatternSetActivity.class)
					.putExtra("father_change", true));
		} else if (v == noticeRow) {
			// When checkIsAssist is true, IconShow opens. Otherwise the user is sent to the notice
			// settings through SoftwareNoticeCenter.
			if (SoftwareNoticeCenter.checkIsAssist(this))
				startActivity(new Intent(this, IconShow.class));
			else
				SoftwareNoticeCenter.openNoticeSettings(this);
		} else if (v == closeSystemRow) {
			// The close-system row opens permission settings through ScreenSaverManager, which is
			// given this activity.
			ScreenSaverManager.getInstance(this).openMiuiPermissionSettings(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}
}
