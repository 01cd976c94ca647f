/*
 * Lets the user pick a set of apps from paged grids of icons and, on confirmation, stores their
 * package names through SoftwareNoticeCenter.setNoticedApps. onCreate sets the shared
 * SettingsStyle values and inflates the layout. It wires the select-all, select-none, back and
 * confirm controls to onClick, registers a refresh receiver, and asks SoftwareNoticeCenter for the
 * application list, passing a NoticedAppsListener built on this activity. The click handlers read
 * and change two shared lists: apps, which holds ApplicationInfo entries, and selectedPackages,
 * which holds package names. After each change, every GridView page in iconScroll has its adapter
 * notified so it redraws, and the receiver registered in onCreate is unregistered in onDestroy.
 */
package com.fentalix.screensaver.view.content.activity.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.screensaver.controler.content.ScreenSaverHelper;
import com.fentalix.screensaver.controler.content.SoftwareNoticeCenter;
import com.fentalix.screensaver.view.content.view.PageShowView;
import com.fentalix.screensaver.view.content.view.ScrollLayout;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.settings.layout.BaseSettingLayout;

import java.util.List;

public class IconShow extends Activity implements View.OnClickListener {
	
	/**
	 * Each child is cast to a GridView with an ArrayAdapter in onClick, so every page added here
	 * must be one.
	 */
	ScrollLayout iconScroll;
	/**
	 * Raw list whose elements are cast to ApplicationInfo when select-all reads their package
	 * names.
	 */
	List apps;
	TextView waitText;
	/**
	 * Package-name strings; this is the set written out when the confirm button is pressed, and
	 * clicks are null-checked against it.
	 */
	List selectedPackages;
	PageShowView pageView;
	BaseSettingLayout switcher;
	Handler handler = new AppGridHandler(IconShow.this);
	android.widget.AdapterView.OnItemClickListener itemClickListener = new com.fentalix.screensaver.view.content.activity.settings.AppItemClickListener(this);
	
	/**
	 * Scales by screen density and adds 0.5 before truncating, which rounds positive results to
	 * the nearest pixel; for example 10 dp at density 1.5 gives 15.5, stored as 15.
	 */
	public int dpToPx(float dp) {
		final float scale = this.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	private ImageView noneImage;
	private ImageView allImage;
	private ImageView backImage;
	private Button sureButton;

	@Override
	public void onClick(View v) {
		// Until the app list arrives (waitText shows), select-all and select-none have nothing to act on.
		if (v == noneImage && selectedPackages != null) {
			selectedPackages.clear();
			allImage.setImageResource(ResourceUtil.getDrawableId(this,"image_checkbox_1_off"));
			noneImage.setImageResource(ResourceUtil.getDrawableId(this, "image_checkbox_1_on"));
			// Notifying each page's adapter makes every grid, not only the visible one, redraw
			// against the emptied selection.
			int count = iconScroll.getChildCount();
			for (int i = 0; i < count; i++) {
				GridView gridView = (GridView) iconScroll.getChildAt(i);
				ArrayAdapter adapter = (ArrayAdapter) gridView.getAdapter();
				adapter.notifyDataSetChanged();
			}
			
		}else if (v == allImage && apps != null) {
			allImage.setImageResource(ResourceUtil.getDrawableId(this, "image_checkbox_1_on"));
			noneImage.setImageResource(ResourceUtil.getDrawableId(this,"image_checkbox_1_off"));
			// Clearing before refilling keeps the list free of duplicates: with three apps and one
			// already selected, the result is exactly three names, not four.
			selectedPackages.clear();
			for (int i = 0; i < apps.size(); i++) {
				String packageName = ((ApplicationInfo)apps.get(i)).packageName;
				selectedPackages.add(packageName);
			}
			int count = iconScroll.getChildCount();
			for (int i = 0; i < count; i++) {
				GridView gridView = (GridView) iconScroll.getChildAt(i);
				ArrayAdapter adapter = (ArrayAdapter) gridView.getAdapter();
				adapter.notifyDataSetChanged();
			}
		}else if (v == sureButton) {
			// A non-empty selection is saved as a String array, an empty one uses the overload
			// with no names, and a null list saves nothing; each case then finishes the activity.
			if (selectedPackages != null && selectedPackages.size() != 0) {
				SoftwareNoticeCenter.setNoticedApps(IconShow.this, (String[]) selectedPackages.toArray(new String[selectedPackages.size()]));
			}else if (selectedPackages != null && selectedPackages.size() == 0) {	 
				SoftwareNoticeCenter.setNoticedApps(IconShow.this);
			}
			finish();
		}else if (v == backImage) {
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hands the saved bundle, null on a first launch, to the helper; the matching write
		// happens in onSaveInstanceState.
		ScreenSaverHelper.getInstance(this).processBundle(savedInstanceState);
		DataCollector.getInstance(this).onEvent(this, "class_open");
		// BaseSettingLayout style
				com.fentalix.view.tools.settings.view.SettingsStyle.titleTextSize = 15;
				com.fentalix.view.tools.settings.view.SettingsStyle.summaryTextSize = 12;
				com.fentalix.view.tools.settings.view.SettingsStyle.titleTextColors = new int[] {
						getResources().getColor(ResourceUtil.getColorId(this,"color_text_4")),getResources().getColor(ResourceUtil.getColorId(this,"color_text_3"))};
				com.fentalix.view.tools.settings.view.SettingsStyle.summaryTextColors = new int[] {
						getResources().getColor(ResourceUtil.getColorId(this,"color_text_1")), getResources().getColor(ResourceUtil.getColorId(this,"color_text_1"))};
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
		// The layout is inflated only after the SettingsStyle values above are assigned, so the
		// settings views in it can read them; these fields are static and shared with any other
		// screen that sets or reads them.
		setContentView(ResourceUtil.getLayoutId(this,"activity_icon"));
		
		iconScroll = (ScrollLayout) findViewById(ResourceUtil.getViewId(this,"icon_layout_scroll"));
		waitText = (TextView) findViewById(ResourceUtil.getViewId(this,"icon_textview_wait"));
		
		noneImage = (ImageView) findViewById(ResourceUtil.getViewId(this,"help_selector_image_none"));
		noneImage.setOnClickListener(this);
		allImage = (ImageView) findViewById(ResourceUtil.getViewId(this,"help_selector_image_all"));
		allImage.setOnClickListener(this);
		backImage = (ImageView) findViewById(ResourceUtil.getViewId(this,"help_color_image_back"));
		backImage.setOnClickListener(this);
		sureButton = (Button) findViewById(ResourceUtil.getViewId(this,"help_selector_btn_sure"));
		sureButton.setOnClickListener(this);
		pageView = (PageShowView) findViewById(ResourceUtil.getViewId(this,"icon_layout_page"));
		switcher = (BaseSettingLayout) this.findViewById(ResourceUtil.getViewId(this,"icon_help_function_selector_switcher"));
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_settings_refresh");
		registerReceiver(refreshReceiver, filter);
		// While apps and selectedPackages are still null, the select-all and select-none clicks do
		// nothing because of the null checks in onClick.
		SoftwareNoticeCenter.getApplicationList(this, new NoticedAppsListener(this));
	}
	
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// getStringExtra yields null when the sender left the extra out, and the value is
			// passed to switcher.refresh as is.
			String changes = intent.getStringExtra("key_settings_refresh");
			switcher.refresh(changes);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate, so each created instance registers and removes the
		// receiver exactly once.
		unregisterReceiver(refreshReceiver);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without saving; only the confirm button writes the selection.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The helper writes its state into outState before the superclass saves, so onCreate can
		// later hand it back to processBundle.
		ScreenSaverHelper.getInstance(this).sendBundle(outState);
		super.onSaveInstanceState(outState);
	}
	
}
