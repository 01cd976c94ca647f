/*
 * Shows one theme's pictures and text and lets the user set it as the lock screen, preview it,
 * open more, or like it. onCreate looks the theme up by the id extra, builds the picture gallery
 * and a cancellable loading dialog, and registers one receiver for connectivity, preview-loaded,
 * set-finish and download-error broadcasts. User actions and matching broadcasts become numbered
 * messages to SPDetailHandler, which is given this activity. SPDetailNetworkListener switches
 * picture loading when WiFi changes.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.fentalix.controler.tools.NetworkListener;
import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenSaverContent;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.view.content.adapter.DetailPictureAdapter;
import com.fentalix.tool.ResourceUtil;

import java.util.ArrayList;

/** A theme's detail, extra "id": its pictures, 设为锁屏, 预览, 更多 and 赞. SPDetailHandler answers. */
public class SPDetailActivity extends Activity implements View.OnClickListener, DialogInterface.OnCancelListener {
	Dialog loadingDialog;
	boolean loadingShowing;
	Bitmap previewBitmap;
	ScreenSaverManager messageHelper;
	Gallery pictureGallery;
	boolean isWifiConnected;
	private CommonResource resource;
	/** 预览 was pressed: the set theme is then shown. */
	private boolean previewing;
	private View previewButton;
	private View moreButton;
	private View likeButton;
	/**
	 * Message numbers sent from here: 1 is set finished after 预览, 2 is set finished after 设为锁屏, 3
	 * is 更多, 4 is a download error, and 5 is the loading dialog cancelled.
	 */
	private SPDetailHandler handler = new SPDetailHandler(this);
	private NetworkListener networkListener = new SPDetailNetworkListener(this);
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Network type 2 is treated as WiFi, as in onCreate. Set-finish and download-error
			// broadcasts count only when their id extra equals this theme's id. download_err maps
			// to 4; otherwise previewing picks 1 over 2.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
				networkListener.onWifiStateChanged(AppUtils.getNetworkType(context) == 2);
			else if (action.equals("screen_resource_preview_loaded"))
				((BaseAdapter) pictureGallery.getAdapter()).notifyDataSetChanged();
			else if (resource.getResourceId().equals(intent.getStringExtra("id")))
				handler.sendEmptyMessage(action.equals("download_err") ? 4 : previewing ? 1 : 2);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList found = ScreenSaverContent.getInstance(this).getCommonByKey(getIntent().getStringExtra("id"));
		// An unknown id finishes the activity before any view or receiver is set up, which leaves
		// resource null. onDestroy relies on that null to skip unregistering.
		if (found.isEmpty()) {
			finish();
			return;
		}
		resource = (CommonResource) found.get(0);
		setContentView(ResourceUtil.getLayoutId(this, "activity_sp_detail"));
		messageHelper = ScreenSaverManager.getInstance(this);
		isWifiConnected = AppUtils.getNetworkType(this) == 2;
		DetailPictureAdapter pictures = new DetailPictureAdapter(this, resource);
		// Pictures load on WiFi, or on any network when show_wifi_picture is off. For example,
		// mobile data with the setting on leaves them unloaded until SPDetailNetworkListener sees
		// WiFi.
		pictures.setLoadPictures(isWifiConnected || !SettingsManager.getInstance(this).getBoolean("show_wifi_picture"));
		pictureGallery = (Gallery) findViewById(ResourceUtil.getViewId(this, "sp_detail_gallery"));
		pictureGallery.setAdapter(pictures);
		findViewById(ResourceUtil.getViewId(this, "sp_detail_btn_set")).setOnClickListener(this);
		previewButton = findViewById(ResourceUtil.getViewId(this, "sp_detail_btn_preview"));
		previewButton.setOnClickListener(this);
		moreButton = findViewById(ResourceUtil.getViewId(this, "sp_detail_btn_more"));
		moreButton.setOnClickListener(this);
		likeButton = findViewById(ResourceUtil.getViewId(this, "sp_detail_btn_like"));
		likeButton.setOnClickListener(this);
		ProgressDialog progress = new ProgressDialog(this);
		progress.setMessage("正在加载…");
		progress.setOnCancelListener(this);
		loadingDialog = progress;
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		for (String action : new String[] { "screen_set_finish", "download_err", "screen_resource_preview_loaded" })
			filter.addAction(action);
		// The receiver is registered only after resource and the gallery exist, since it
		// dereferences both.
		registerReceiver(receiver, filter);
		showResource(resource);
	}

	CommonResource getCurrentResource() {
		return resource;
	}

	void showResource(CommonResource shown) {
		((TextView) findViewById(ResourceUtil.getViewId(this, "sp_detail_text_title"))).setText(shown.getResourceTitle() + "\n" + shown.getResourceAuthor());
	}

	@Override
	public void onClick(View view) {
		if (view == moreButton) {
			handler.sendEmptyMessage(3);
		} else if (view == likeButton) {
			messageHelper.countLike(resource, this);
			// The like button is disabled after one count, so a second press in the same opening
			// cannot count again.
			view.setEnabled(false);
		} else {
			// Any other clicked view is the set button or 预览. previewing is recorded before the
			// request so that the finish broadcast picks message 1 or 2.
			previewing = view == previewButton;
			loadingDialog.show();
			loadingShowing = true;
			ScreenSaverContent.getInstance(this).setLockScreen(resource, null, null, true, false, this);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		handler.sendEmptyMessage(5);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (resource != null)
			unregisterReceiver(receiver);
	}
}
