package com.fentalix.tool.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.fentalix.controler.tools.download.ApkDownloadCallback;
import com.fentalix.controler.tools.download.MultiFunDownload;
import com.fentalix.controler.tools.entry.ads.AdInfo;
import com.fentalix.controler.tools.entry.ads.AdLoader;

import java.util.HashSet;

/**
 * A page that downloads the APK of one ad (a plug-in): the subclass sets its views, the listener,
 * Wi-Fi download, the ad and the button, then calls onCreate last.
 */
public abstract class BaseDetailDaActivity extends Activity {
	Context context;
	String adId;
	AdInfo adInfo;
	MultiFunDownload downloadTask;
	boolean silentDownload;
	boolean downloadRequested;
	boolean isWifi;
	long lastClickTime;
	// a field, since a cached ad is answered inside requestData
	Handler uiHandler = new DetailDaHandler(this);
	ApkDownloadCallback downloadListener;
	TextView statusText;
	private HashSet collected = new HashSet();
	private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
		public void onReceive(Context c, Intent intent) {
			requestData(adId, context);
		}
	};

	public abstract void onDownloadPause();

	public abstract void onDownloadRefresh(int percent);

	public abstract void onDownloadStart();

	/** 0 done, 13 failed. */
	public abstract void onDownloadOver(int result);

	public abstract void onButtonClick();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// sent by the no-network dialog before it opens the settings
		registerReceiver(reloadReceiver, new IntentFilter("com.fentalix.entrance.da_activity.reflase"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(reloadReceiver);
		super.onDestroy();
	}

	/** Each event is counted once per ad. */
	boolean shouldCollect(Context context, String event) {
		return collected.add(adId + "/" + event);
	}

	public void requestData(String adId, Context context) {
		this.adId = adId;
		this.context = context;
		new AdLoader(context).requestAd(adId, new AdInfoCallback(this, context));
	}

	public void setDownloadListener(ApkDownloadCallback listener, Context context) {
		this.context = context;
		downloadListener = listener != null ? listener : new DownloadListener(this, context);
	}

	/** Downloads on Wi-Fi without asking, silently. */
	public void setWifiDown(boolean auto, Context context) {
		silentDownload = auto;
	}

	public void setButtonText(View button, TextView status, Context context) {
		statusText = status;
		button.setOnClickListener(new DownloadClickListener(this, context));
	}
}
