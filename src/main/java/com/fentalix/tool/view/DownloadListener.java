/*
 * Forwards download task events to BaseDetailDaActivity. An event may post a status code to
 * uiHandler for DetailDaHandler, record a collection event when shouldCollect allows, and call the
 * activity's matching hook. When a download ends, with either outcome, downloadRequested is
 * cleared. After that, a later AdInfoCallback result starts a download only if silentDownload is
 * set.
 */
package com.fentalix.tool.view;

import android.content.Context;
import android.os.Message;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.download.ApkDownloadCallback;
import com.fentalix.controler.tools.download.DownloadTask;

import java.io.InputStream;

/**
 * DA view 广告下载状态监听 
 */
	final class DownloadListener implements ApkDownloadCallback   {
		private BaseDetailDaActivity activity;
		private final Context context;
		DownloadListener(BaseDetailDaActivity activity,Context context){
			this.activity = activity;
			this.context = context;
		}

		@Override
		public final void onDownloadOver(int result, DownloadTask task,
				InputStream stream) {
			// Result 0 counts as success and posts arg1 3 (the finished text). Any other result
			// posts arg1 8 (the error text) and records "downfail".
			if(result==0){
				activity.downloadRequested = false;
				Message msg = new Message();
				msg.arg1 = 3;
				activity.uiHandler.sendMessage(msg);
				if(activity.shouldCollect(context,"downover")){
					DataCollector.getInstance(activity.context).collect(activity.context,activity.adId,"downover");
				}
			}else{
				activity.downloadRequested = false;
				Message msg = new Message();
				msg.arg1 = 8;
				activity.uiHandler.sendMessage(msg);
				if(activity.shouldCollect(context,"downfail")){
					DataCollector.getInstance(activity.context).collect(activity.context,activity.adId,"downfail");
				}
			}
			// The hook runs after the status message is posted, and it runs for both outcomes.
			activity.onDownloadOver(result);
		}
		
		@Override
		public final void onDownloadPause(DownloadTask task) {
			Message msg = new Message();
			msg.arg1 = 4;
			activity.uiHandler.sendMessage(msg);
			activity.onDownloadPause();
		}

		@Override
		public final void onDownloadRefresh(DownloadTask task,
				int percent) {
			Message msg = new Message();
			msg.arg1 = 5;
			// The percent goes in arg2, so 55 is shown as " (55%) " by DetailDaHandler.
			msg.arg2 = percent;
			activity.uiHandler.sendMessage(msg);
			activity.onDownloadRefresh(percent);
		}

		@Override
		public final void onDownloadStart(DownloadTask task) {
			// Start posts no status code, so the text stays as it was before, such as the prepare
			// text.
			activity.onDownloadStart();
			if(activity.shouldCollect(context,"downstart")){
				DataCollector.getInstance(activity.context).collect(activity.context,activity.adId,"downstart");
			}
		}

		@Override
		public final void onInstall(DownloadTask task) {
			if(activity.shouldCollect(context,"downinstalled")){
				DataCollector.getInstance(activity.context).collect(activity.context,activity.adId,"downinstalled");
			}
		}

		@Override
		public final void onStartActivity(DownloadTask task) {
			// Once the task reports that it opened an activity, this detail page closes.
			activity.finish();
		}

	}
