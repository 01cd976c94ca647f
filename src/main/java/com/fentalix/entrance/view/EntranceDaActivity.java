/*
 * Shows one ad's detail page and reflects its download progress from broadcasts. onCreate picks
 * the ad, registers for AdController's broadcasts and then asks it to load. onAdAction routes each
 * broadcast to the text fields, the icon or the status line. The button either starts the download
 * or launches the installed app.
 */
package com.fentalix.entrance.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.controler.tools.entry.ads.AdController;
import com.fentalix.controler.tools.entry.ads.AdInfo;
import com.fentalix.tool.ResourceUtil;

/**
 * The detail page of AdController's current ad (or of the intent's "ad_id"): its texts and icon,
 * and one button that downloads the APK or, once installed, opens the app.
 */
public class EntranceDaActivity extends Activity implements View.OnClickListener {
	private AdController controller;
	private TextView statusText;
	private Button button;
	private String iconId;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			onAdAction(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_entrance_da"));
		statusText = (TextView) findViewById(ResourceUtil.getViewId(this, "entrance_da_status"));
		button = (Button) findViewById(ResourceUtil.getViewId(this, "entrance_da_button"));
		button.setOnClickListener(this);
		controller = AdController.getInstance(this);
		String adId = getIntent().getStringExtra("ad_id");
		if (adId != null) {
			String type = getIntent().getStringExtra("show_type");
			// show_type defaults to activity when the intent has none.
			controller.setAd(adId, type == null ? "activity" : type);
		}
		IntentFilter filter = new IntentFilter();
		for (String action : new String[] { AdController.adInfoLoadedAction, AdController.imageLoadedAction, AdController.apkProgressAction,
				AdController.apkStartAction, AdController.apkFinishAction, AdController.apkFailAction, AdController.noNetworkAction })
			filter.addAction(action);
		// Registered before loadAd so the loaded broadcast cannot arrive before the page listens;
		// it is unregistered in onDestroy.
		registerReceiver(receiver, filter);
		controller.loadAd();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void setText(String id, String text) {
		((TextView) findViewById(ResourceUtil.getViewId(this, id))).setText(text);
	}

	private void setStatus(String stringName) {
		statusText.setText(ResourceUtil.getStringId(this, stringName));
	}

	void onAdAction(Intent intent) {
		String action = intent.getAction();
		if (action.equals(AdController.adInfoLoadedAction)) {
			AdInfo info = controller.getAdInfo();
			setText("entrance_da_title", info.getTitle());
			setText("entrance_da_info", info.getInfo());
			setText("entrance_da_space", info.getSpace());
			setText("entrance_da_versions", info.getVersions());
			// The returned id is kept so the later image-loaded broadcast can fetch this icon.
			iconId = controller.downloadImage(0);
			button.setText(controller.isInstalled() ? "打开" : "下载");
			// the download state outlives the page
			int state = controller.getDownloadState();
			// State codes as used here: 0 or more is a percentage, -3 means finished and -2 means
			// failed. Any other negative value leaves the status line unchanged.
			if (state >= 0)
				statusText.setText(" (" + state + "%) ");
			else if (state == -3)
				setStatus("detail_da_over");
			else if (state == -2)
				setStatus("detail_da_error");
		} else if (action.equals(AdController.imageLoadedAction)) {
			// Only image type 0 is the icon requested above; other image types are ignored.
			if (intent.getIntExtra("image_type", -1) == 0)
				((ImageView) findViewById(ResourceUtil.getViewId(this, "entrance_da_icon"))).setImageBitmap(controller.loadImage(0, iconId));
		} else if (action.equals(AdController.apkProgressAction)) {
			statusText.setText(" (" + intent.getIntExtra("progress", 0) + "%) ");
		} else if (action.equals(AdController.apkStartAction)) {
			setStatus("detail_da_prepare");
		} else if (action.equals(AdController.apkFinishAction)) {
			setStatus("detail_da_over");
		} else if (action.equals(AdController.apkFailAction)) {
			setStatus("detail_da_error");
		} else {
			// Reached only by noNetworkAction, the one registered action not handled above.
			Toast.makeText(this, "网络异常，请检查网络~", Toast.LENGTH_SHORT).show();
		}
	}

	public void onClick(View v) {
		if (!controller.isInstalled()) {
			controller.downloadApk();
			return;
		}
		// This is null when the package has no launcher activity, and the tap then does nothing.
		Intent launch = getPackageManager().getLaunchIntentForPackage(controller.getAdInfo().getPackageName());
		if (launch != null)
			startActivity(launch);
	}
}
