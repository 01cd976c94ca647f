/*
 * Main screen of the screensaver app: a tab host with four wallpaper tabs, wrapped in a sliding
 * menu panel. onCreate registers the update broadcast receiver (removed again in onDestroy), wires
 * the header views to onClick, builds the tabs and picks the first one from the launch extras. The
 * highlighted tab title is set by hand in onCreate and then kept by onTabChanged. The back and
 * menu keys open and close the panel through panelOpen, which the panel callbacks keep in step.
 * When the screen was opened from the welcome screen, back shows an exit dialog with a rotating ad
 * entry instead of finishing.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.controler.tools.AudioTool;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.install.InstallState;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.da.wrapper.InstallInfo;
import com.fentalix.da.wrapper.WhiteUserChecker;
import com.fentalix.entrance.view.freedom.EntranceItemView;
import com.fentalix.screensaver.controler.content.ScreenSaverHelper;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.controler.tools.KeepAliveApplication;
import com.fentalix.screensaver.view.content.utils.ViewUtils;
import com.fentalix.screensaver.view.content.view.SettinsView;
import com.fentalix.screensaver.view.content.view.ShareExitDialog;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.MenuPanel;
import com.fentalix.view.tools.OnPanelListener;
import com.fentalix.view.tools.view.BaseDialog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MainActivity extends TabActivity implements View.OnClickListener, TabHost.OnTabChangeListener, OnPanelListener {

	/**
	 * Set to true in onPause and false in onResume.
	 */
	boolean paused;
	private View mainLayout;
	private View operationLayout;
	private MenuPanel slidingPanel;
	private SettinsView settingsView;
	private ImageView menuImage;
	private TextView appNameText;
	private ImageView searchImage;
	private TabHost tabHost;

	NotificationManager notificationManager = null;
	Notification notification;

	/**
	 * Follows the MenuPanel state through onPanelOpened and onPanelClosed, so the back key knows
	 * whether to close the panel or leave.
	 */
	private boolean panelOpen = false;
	BaseDialog notificationDialog;
	/**
	 * Starts at -1 before the first back press and is bumped before each use, so with 3 entries
	 * the order is 1, 2, 0, 1; with a single entry it wraps to 0 straight away.
	 */
	private int adIndex = -1;

	/**
	 * True when the install record is over its limit or the user passes the white-user check;
	 * while true, the welcome-launch install research and auto-update steps are skipped.
	 */
	private boolean installChecked = false;

	/**
	 * Adds a network tab hosting LSNetStateActivity, passing the resource type code in the
	 * "comResourceType" extra and resolving the title from a string resource name.
	 */
	private void addResourceTab(String comResourceType, String tabTextName) {
		Intent intent = new Intent(this, LSNetStateActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("comResourceType", comResourceType);
		intent.putExtras(bundle);
		addTab(getResources().getString(ResourceUtil.getStringId(this, tabTextName)), intent);
	}

	/**
	 * The tab tag is the visible text, which onTabChanged later passes back to setCurrentTabByTag.
	 * Every indicator starts with the middle background and the normal colour; onCreate then
	 * replaces the backgrounds of the first and last tabs.
	 */
	private void addTab(String text, Intent intent) {
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(text);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(ResourceUtil.getLayoutId(this, "tab_indicator"), null);
		TextView textView = (TextView) view.findViewById(ResourceUtil.getViewId(this, "tab_indicator_text"));
		view.setBackgroundResource(ResourceUtil.getDrawableId(this, "button_2_middle_bg"));
		textView.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "color_text_11")));
		textView.setText(text);
		tabSpec.setIndicator(view);
		tabSpec.setContent(intent);
		tabHost.addTab(tabSpec);
	}

	private boolean fromWelcome;
	private ShareExitDialog shareDialog;
	private String fromClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the helper's saved state before any view is built; onSaveInstanceState writes
		// it.
		ScreenSaverHelper.getInstance(this).processBundle(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_main"));
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// In audio mode 1, a sound switcher stored as false is forced on and its choice recorded
		// as 2; an unset (null) value is left alone.
		if(AudioTool.getMode()==1){
			Boolean choose = SettingsManager.getInstance(this).getBoolean("sound_switcher");
			if(choose!=null&&!choose){
				SettingsManager.getInstance(this).putInt("sound_switcher_choose", 2);
				SettingsManager.getInstance(this).putBoolean("sound_switcher", true);
			}
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("screen_no_update");
		intentFilter.addAction("screen_check_uodate_fail");
		intentFilter.addAction("screen_has_update");
		intentFilter.addAction("screen_update_progress");
		intentFilter.addAction("screen_download_end");
		intentFilter.addAction("screen_update_download_err");
		// Registered on every create and paired with the unregister in onDestroy.
		registerReceiver(updateReceiver, intentFilter);
		slidingPanel = new MenuPanel();
		mainLayout = findViewById(ResourceUtil.getViewId(this, "main_layout_show"));
		operationLayout = findViewById(ResourceUtil.getViewId(this, "main_layout_operation"));
		slidingPanel.init(mainLayout, operationLayout);
		slidingPanel.animationDuration = 300;
		slidingPanel.setOnPanelListener(this);

		if(getIntent().getExtras()==null){
			fromClass = null;
		}else{
			fromClass = getIntent().getExtras().getString("com.from.class");	
		}
		// fromWelcome and the back-key branch both test the same "welcome_activity" marker from
		// the "com.from.class" extra.
		fromWelcome = fromClass!=null&&fromClass.equals("welcome_activity");

		if(InstallState.isRecordOverLimit()||WhiteUserChecker.getInstance(this).isWhiteUser()){
			installChecked = true;
		}else{
			installChecked = false;
		}
		// Built once and reused for every back press.
		shareDialog = new MainExitDialog(this, this);
		if(fromWelcome){
			//打开安装上报
			if(!installChecked){
				((KeepAliveApplication)getApplicationContext()).openInstallResearch();
			}
			// The uninstall prompt needs both leftover pending deletes and one of two specific
			// package names.
			if(ScreenSaverHelper.getInstance(this).scanPendingDeletes(this)&&(getApplication().getPackageName().equals("com.fentalix.screensaver.publish")||getApplication().getPackageName().equals("com.fentalix.screensaver.lafeng"))){
				new MainConfirmDialog(this, this, "删除应用", "检测到有旧的版本残留，建议卸载旧版本。", "卸载", "取消").show();
			}
			// Auto-update is turned on for install type 3 or those two packages, and only when the
			// install check has not already passed.
			if((InstallInfo.getInstance(this).getInstallType()==3||getApplication().getPackageName().equals("com.fentalix.screensaver.publish")||getApplication().getPackageName().equals("com.fentalix.screensaver.lafeng"))
					&&!installChecked){
				ScreenSaverManager.getInstance(this).setAutoUpdate(true);
				if(AudioTool.getMode()==5){
					ViewUtils.showEvaluateDialog(this);
				}
			}
		}
		settingsView = (SettinsView) mainLayout.findViewById(ResourceUtil.getViewId(this, "tabview_layout_settings"));
		settingsView.setOnClickListener(this);
		menuImage = (ImageView) mainLayout.findViewById(ResourceUtil.getViewId(this, "tabview_image_menu"));
		menuImage.setOnClickListener(this);
		appNameText = (TextView) mainLayout.findViewById(ResourceUtil.getViewId(this, "tabview_text_app_name"));
		appNameText.setOnClickListener(this);
		searchImage = (ImageView) findViewById(ResourceUtil.getViewId(this, "main_image_search"));
		searchImage.setOnClickListener(this);
		// Must run before any addTab call, because addTab reads this field.
		tabHost = getTabHost();
		// 本地资源
		Intent intent = new Intent(this, LSLocalActivity.class);
		addTab(getResources().getString(ResourceUtil.getStringId(this, "main_tab_my_wallpaper")), intent);
		addResourceTab("-5", "main_tab_net_wallpeper");
		addResourceTab("-3", "main_tab_hot_wallpaper");
		addResourceTab("-4", "main_tab_new_wallpaper");

		// Runs after all four tabs exist, so the last child is the fourth tab and gets the closing
		// background.
		tabHost.getTabWidget().getChildAt(0).setBackgroundResource(ResourceUtil.getDrawableId(this, "button_2_first_bg"));
		tabHost.getTabWidget().getChildAt(tabHost.getTabWidget().getChildCount() - 1).setBackgroundResource(ResourceUtil.getDrawableId(this, "button_2_lastest_bg"));
		// Offline always opens the local tab. Online, the "com.open.class" flag picks the tab. An
		// extras bundle whose flag matches none of the four selects nothing here and leaves the
		// title colours unchanged.
		if(!ViewUtils.isNetworkConnected(this)){
			tabHost.setCurrentTab(0);
			TextView view = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(ResourceUtil.getViewId(this, "tab_indicator_text"));
			view.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "color_text_15")));
		}else{
			Bundle bundle = getIntent().getExtras();
			String tabFlag = null;
			if(bundle!=null){
				tabFlag = bundle.getString("com.open.class");
			}
			if (bundle == null) {
				tabHost.setCurrentTab(0);
				TextView view = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(ResourceUtil.getViewId(this, "tab_indicator_text"));
				view.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "color_text_15")));
			} else if ("tab_local_resource".equals(tabFlag)) {
				tabHost.setCurrentTab(0);
				TextView view = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(ResourceUtil.getViewId(this, "tab_indicator_text"));
				view.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "color_text_15")));
			} else if ("tab_combain_resource".equals(tabFlag)) {
				tabHost.setCurrentTab(1);
				TextView view = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(ResourceUtil.getViewId(this, "tab_indicator_text"));
				view.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "color_text_15")));
			} else if ("tab_hot_resource".equals(tabFlag)) {
				tabHost.setCurrentTab(2);
				TextView view = (TextView) tabHost.getTabWidget().getChildAt(2).findViewById(ResourceUtil.getViewId(this, "tab_indicator_text"));
				view.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "color_text_15")));
			} else if ("tab_new_resource".equals(tabFlag)) {
				tabHost.setCurrentTab(3);
				TextView view = (TextView) tabHost.getTabWidget().getChildAt(3).findViewById(ResourceUtil.getViewId(this, "tab_indicator_text"));
				view.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "color_text_15")));
			}
		}
		// Set only after the first tab is chosen, so the setCurrentTab calls above do not fire
		// onTabChanged; that is why the title colour is set by hand there.
		tabHost.setOnTabChangedListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (panelOpen) {
				slidingPanel.toggle();
			} else {
				if(fromClass!=null&&fromClass.equals("welcome_activity")){
					EntranceItemView adView = null;
					// Fetches the ad entries and cycles adIndex through them; with no entries, the
					// dialog gets no ad view.
					List<Entry> adEntries = EntryManager.getInstance(this).getEntries("30", -1);
					if (adEntries != null && adEntries.size() > 0) {
						if(adIndex<0){
							adIndex = 0;
						}
						adIndex++;
						if (adIndex >= adEntries.size()) {
							adIndex = 0;
						}
						adView = new EntranceItemView(this, adEntries.get(adIndex), "mobi_h_entrance_item_gg_pop");
					}
					// An empty entry view is passed as null, so the dialog shows no ad.
					View adContent = adView==null||adView.empty?null:adView.detachView();
					// The share link is the stored "server_host" setting followed by a fixed share
					// page path.
					shareDialog.show(this, adContent, SettingsManager.getInstance(this).getString("server_host") + "/shareApk.html?source=weibo");
				}else{
					finish();
				}
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			slidingPanel.toggle();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		// Returning true consumes back and menu, so the system does not also finish the activity
		// or show a menu.
		return true;
	}

	@Override
	public void onPanelClosed(MenuPanel panel) {
		panelOpen = false;
	}

	@Override
	public void onPanelOpened(MenuPanel panel) {
		panelOpen = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		paused = true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Each menu prepare only toggles the panel; returning true keeps the system menu path
		// going.
		slidingPanel.toggle();
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		// Refreshes the settings entry on each return, for example after coming back from
		// SettingsActivity.
		settingsView.refresh();
		paused = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The helper writes its state before super so it goes into the same bundle that
		// processBundle reads in onCreate.
		ScreenSaverHelper.getInstance(this).sendBundle(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onTabChanged(String tabId) {
		tabHost.setCurrentTabByTag(tabId);
		// 当前选中的标签标题使用高亮颜色，其余使用普通颜色
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			// Every title is looked up by index, and the one at the current index gets the
			// highlight colour.
			TextView title = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(ResourceUtil.getViewId(this, "tab_indicator_text"));
			if (tabHost.getCurrentTab() == i) {
				title.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "color_text_15")));
			} else {
				title.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "color_text_11")));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Compares by reference against the four header views stored in onCreate; any other view
		// is ignored.
		if (v == menuImage) {
			slidingPanel.toggle();
		} else if (v == appNameText) {
			Intent intent = new Intent();
			intent.setClass(this, AboutProject.class);
			startActivity(intent);
		} else if (v == settingsView) {
			startActivity(new Intent(this, SettingsActivity.class));
		} else if (v == searchImage) {
			startActivity(new Intent(this, SearchResourceActivity.class));
		}
	}

	/**
	 * Posts notification id 0 showing "0%" in the custom layout, with an empty-action intent as
	 * its content intent.
	 */
	public void initNotification() {
		notification = new Notification(ResourceUtil.getDrawableId(this, "icon"), "开始下载", System.currentTimeMillis());
		notification.flags = Notification.FLAG_INSISTENT;
		notification.contentView = new RemoteViews(getApplication().getPackageName(), ResourceUtil.getLayoutId(this, "layout_notification"));
		notification.contentView.setTextViewText(ResourceUtil.getViewId(this, "nofification_text_download"), "0%");
		notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(""), PendingIntent.FLAG_IMMUTABLE);
		notificationManager.notify(0, notification);
		
	}

	/**
	 * A field initialiser runs before onCreate, so the receiver exists when registerReceiver uses
	 * it.
	 */
	private BroadcastReceiver updateReceiver = new MainUpdateReceiver(this);
}
