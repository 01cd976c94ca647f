package com.fentalix.tool.view;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.download.DownloadCenter;

/** The progress notice of an update download started from a web page (LFWebActivity); gone when the download ends. */
final class UpdateNoticeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if ("screen_update_progress".equals(intent.getAction())) {
			nm.notify(0, DownloadCenter.notification(context, "update", "更新").setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("正在下载更新")
					.setProgress(100, Integer.parseInt(intent.getStringExtra("value")), false).setOngoing(true).build());
		} else {
			// screen_download_end (the installer opens) or screen_update_download_err
			nm.cancel(0);
			context.getApplicationContext().unregisterReceiver(this);
		}
	}
}
