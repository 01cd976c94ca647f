/*
 * Registers DetailUpdateReceiver for six update actions in onCreate and unregisters it in
 * onDestroy, then shows a ConfirmExitDialog built from the title and content extras. Fields are
 * package-visible so that the receiver can read paused and reach the notification manager, the
 * progress notification and the update dialog.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.view.BaseDialog;

/** A notice opened from the status bar: extras "title" and "content" in a dialog whose 确定 closes it; update broadcasts as on the main screen. */
public class DetailBroadCast extends Activity {
	/**
	 * True between onPause and onResume; while it is true the receiver shows no toasts and no
	 * update dialog.
	 */
	boolean paused;
	NotificationManager notificationManager;
	/**
	 * Null until initNotification runs; the receiver skips progress updates while it is null.
	 */
	Notification notification;
	BaseDialog notificationDialog;
	private BroadcastReceiver updateReceiver = new DetailUpdateReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		IntentFilter intentFilter = new IntentFilter();
		// These strings must match the receiver's comparisons exactly, including the spelling of
		// "screen_check_uodate_fail".
		for (String action : new String[] { "screen_no_update", "screen_check_uodate_fail", "screen_has_update", "screen_update_progress", "screen_download_end", "screen_update_download_err" })
			intentFilter.addAction(action);
		registerReceiver(updateReceiver, intentFilter);
		new ConfirmExitDialog(this, this, getIntent().getStringExtra("title"), getIntent().getStringExtra("content"), "确定").show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
	}

	/**
	 * Posts notification id 0 showing "0%"; the receiver later rewrites that text with progress
	 * and cancels id 0 when the download ends or fails.
	 */
	void initNotification() {
		notification = new Notification(ResourceUtil.getDrawableId(this, "icon"), "开始下载", System.currentTimeMillis());
		// Assigning rather than OR-ing leaves FLAG_INSISTENT as the only flag.
		notification.flags = Notification.FLAG_INSISTENT;
		notification.contentView = new RemoteViews(getPackageName(), ResourceUtil.getLayoutId(this, "layout_notification"));
		notification.contentView.setTextViewText(ResourceUtil.getViewId(this, "nofification_text_download"), "0%");
		notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(""), PendingIntent.FLAG_IMMUTABLE);
		notificationManager.notify(0, notification);
	}
}
