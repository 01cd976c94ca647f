/*
 * Hosts a group of BaseSettingLayout settings rows and a back button. onCreate assigns the shared
 * static SettingsStyle values, inflates the layout and hides the acceleration row below Ice Cream
 * Sandwich. It also registers a receiver for action_settings_refresh that forwards the change
 * string to all six rows. Tapping the wallpaper row opens LFWebActivity with the title and show
 * URI of the third entry from EntryManager, and the back image finishes the screen. The receiver
 * is unregistered in onDestroy.
 */
package com.fentalix.screensaver.view.content.activity.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fentalix.controler.tools.bean.EntryItem;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.screensaver.controler.content.ScreenSaverHelper;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.tool.view.LFWebActivity;
import com.fentalix.view.tools.settings.layout.BaseSettingLayout;

import java.util.List;

public class MoreSettings extends Activity implements View.OnClickListener {

	private ImageView backImage;

	/**
	 * All six are refreshed together by the receiver; they are read from the layout in onCreate
	 * before the receiver is registered, so none is null when a broadcast arrives.
	 */
	BaseSettingLayout acceleration, lockThirdMessage, unlockAnim, phoneMessage,
			lockWifiPicture, setWallpaper;

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra is null when the sender omits it; the same change string goes to all six
			// rows in a fixed order.
			String changes = intent.getStringExtra("key_settings_refresh");
			acceleration.refresh(changes);
			lockThirdMessage.refresh(changes);
			unlockAnim.refresh(changes);
			phoneMessage.refresh(changes);
			lockWifiPicture.refresh(changes);
			setWallpaper.refresh(changes);
		}
	};

	@Override
	public void onClick(View v) {
		// Only the back image and the wallpaper row are given this listener, so no other view
		// reaches here.
		if (v == backImage) {
			finish();
		} else if (v == setWallpaper) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Index 2, the third entry, is read without a size check, so the entry list must hold
			// at least three items or get throws IndexOutOfBoundsException; the raw element is
			// cast to EntryItem.
			List entries = EntryManager.getInstance(this).getEntries();
			EntryItem entryItem = (EntryItem) entries.get(2);
			String title = entryItem.getTitle();
			String showUri = entryItem.getShowUri();
			bundle.putString("title", title);
			bundle.putString("showUri", showUri);
			intent.putExtras(bundle);
			intent.setClass(this, LFWebActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hands the saved bundle, null on a first launch, to the helper right after
		// super.onCreate.
		ScreenSaverHelper.getInstance(this)
				.processBundle(savedInstanceState);
		// BaseSettingLayout style
		com.fentalix.view.tools.settings.view.SettingsStyle.titleTextSize = 15;
		com.fentalix.view.tools.settings.view.SettingsStyle.summaryTextSize = 12;
		com.fentalix.view.tools.settings.view.SettingsStyle.titleTextColors = new int[] {
				getResources().getColor(ResourceUtil.getColorId(this,"color_text_4")),getResources().getColor(ResourceUtil.getColorId(this,"color_text_3")) };
		com.fentalix.view.tools.settings.view.SettingsStyle.summaryTextColors = new int[] {
				getResources().getColor(ResourceUtil.getColorId(this,"color_text_1")), getResources().getColor(ResourceUtil.getColorId(this,"color_text_1")) };
		com.fentalix.view.tools.settings.view.SettingsStyle.dialogTitleTextSize = 18;
		com.fentalix.view.tools.settings.view.SettingsStyle.dialogTextColors = new int[] { getResources().getColor(ResourceUtil.getColorId(this,"color_text_2")), Color.GRAY };
		com.fentalix.view.tools.settings.view.SettingsStyle.listTextColors = new int[] {  getResources()
				.getColor(ResourceUtil.getColorId(this,"color_text_1")), Color.GRAY };
		com.fentalix.view.tools.settings.view.SettingsStyle.dialogMessageBackground= ResourceUtil.getDrawableId(this,"dialog_message_bg");
		com.fentalix.view.tools.settings.view.SettingsStyle.dialogTitleBackground = ResourceUtil.getDrawableId(this,"dialog_title_bg");
		com.fentalix.view.tools.settings.view.SettingsStyle.updateNoticeDrawable = ResourceUtil.getDrawableId(this,"settings_update_notice");
		com.fentalix.view.tools.settings.view.SettingsStyle.radioButtonDrawable = ResourceUtil.getDrawableId(this,"radio_button_2");
		com.fentalix.view.tools.settings.view.SettingsStyle.checkBoxDrawable = ResourceUtil.getDrawableId(this,"settings_checkbox");
		com.fentalix.view.tools.settings.view.SettingsStyle.dialogRadioButtonDrawable = ResourceUtil.getDrawableId(this,"radio_button_2");
		com.fentalix.view.tools.settings.view.SettingsStyle.buttonTextSize = 16;
		com.fentalix.view.tools.settings.view.SettingsStyle.buttonBackground = ResourceUtil.getDrawableId(this,"button_1_bg");
		com.fentalix.view.tools.settings.view.SettingsStyle.buttonTextColor = ResourceUtil.getColorId(this,"color_text_1");
		com.fentalix.view.tools.settings.view.SettingsStyle.arrowDrawable = ResourceUtil.getDrawableId(this,"image_arrow_3_toward_right");

		// The layout is inflated after the SettingsStyle values are assigned, so the rows in it
		// can read them; the fields are static, so the last screen to set them decides what every
		// later reader sees.
		setContentView(ResourceUtil.getLayoutId(this,"activity_settings_more"));

		backImage = (ImageView) this
				.findViewById(ResourceUtil.getViewId(this, "settings_more_back_imageview"));
		backImage.setOnClickListener(this);

		acceleration = (BaseSettingLayout) this
				.findViewById(ResourceUtil.getViewId(this, "setting_more_animation_acceleration"));
		// The acceleration row is offered only on Android 4.0 and later; on older versions GONE
		// removes it from the layout so it takes no space.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			acceleration.setVisibility(View.GONE);
		} else {
			acceleration.setVisibility(View.VISIBLE);
		}
		unlockAnim = (BaseSettingLayout) this
				.findViewById(ResourceUtil.getViewId(this, "setting_more_unlock_anim"));
		lockThirdMessage = (BaseSettingLayout) this
				.findViewById(ResourceUtil.getViewId(this, "setting_more_lock_third_message"));
		phoneMessage = (BaseSettingLayout) this
				.findViewById(ResourceUtil.getViewId(this, "setting_more_phone_message"));
		lockWifiPicture = (BaseSettingLayout) this
				.findViewById(ResourceUtil.getViewId(this, "setting_more_lock_wifi_picture"));
		setWallpaper = (BaseSettingLayout) this
				.findViewById(ResourceUtil.getViewId(this, "setting_more_set_wallpaper"));
		findViewById(ResourceUtil.getViewId(this, "setting_more_lock_home_switcher"));

		// Among the settings rows, only this one routes taps to onClick.
		setWallpaper.setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("action_settings_refresh");
		// Registered last, after every row the receiver touches has been assigned.
		registerReceiver(refreshReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration at the end of onCreate.
		unregisterReceiver(refreshReceiver);
	}
}
