/*
 * Takes the result of an ad-info request and applies it to the shared fields of
 * BaseDetailDaActivity. On success it stores the ad and looks up the download task for the ad's
 * URL. It then attaches the activity's download listener and may start the download at once. On
 * failure it reports the network type. Every status change goes to the activity's uiHandler as a
 * Message arg1 code, which DetailDaHandler turns into text, a dialog or a toast.
 */
package com.fentalix.tool.view;

import android.content.Context;
import android.os.Message;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.download.DownloadFactory;
import com.fentalix.controler.tools.entry.ads.AdInfo;
import com.fentalix.controler.tools.entry.ads.AdLoader;
import com.fentalix.controler.tools.entry.ads.AdResultCallback;
import com.fentalix.controler.tools.entry.util.AppUtils;

/**
 * DA view 获取广告回调
 */
final class AdInfoCallback implements AdResultCallback   {
	private BaseDetailDaActivity activity;
	private final Context context;
	AdInfoCallback(BaseDetailDaActivity activity,Context context){
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void onResult(AdInfo data, AdLoader loader) {
		if(data != null){
			// Each collect call here is guarded by shouldCollect with the same event key, so an
			// event is recorded only when the activity allows that key.
			if(activity.shouldCollect(context,"getadinfo")){
				DataCollector.getInstance(activity.context).collect(activity.context,activity.adId,"getadinfo");
			}
			activity.adInfo = data;
			// The task is looked up by download URL, so a task already running for this URL is
			// picked up again; that is why isDownloading is checked below and arg1 1 (the
			// downloading text) is posted.
			activity.downloadTask = DownloadFactory.getInstance(activity.context).getTask(activity.adInfo.getDownloadUrl());
			activity.downloadTask.setNotifyEnabled(false);
			// Only modes 2 and 1 change silentDownload; any other mode, such as 0, leaves the flag
			// as it was before this result.
			if(activity.downloadTask.getDownloadMode()==2){
		    activity.silentDownload = true;
			}else if(activity.downloadTask.getDownloadMode()==1){
				activity.silentDownload = false;//通知状态改为非静默下载
			}
			if(activity.downloadTask.isDownloading()){
				Message msg = new Message();
				msg.arg1 = 1;
				activity.uiHandler.sendMessage(msg);
			}
			activity.downloadTask.setListener(activity.downloadListener);
			// The download starts either because the user already asked for it or because the
			// download is silent. The user asks by tapping while adInfo was still null, which sets
			// downloadRequested in DownloadClickListener.
			if(activity.downloadRequested||activity.silentDownload){
			 if(AppUtils.getNetworkType(activity.context)!=2){
					//非wifi网络时清除wifi标志
					activity.isWifi = false;
				}
				if(activity.silentDownload){
					activity.downloadTask.setForceDownload(false);
					if(activity.downloadTask.getDownloadMode()==0){
						activity.downloadTask.setDownloadMode(2);//模式未定时设为静默下载
					}
				}
				// Setting this makes a later tap on a silent download take the branch in
				// DownloadClickListener that switches it to visible mode 1.
				activity.downloadRequested = true;
				activity.downloadTask.start();
				if(activity.shouldCollect(context,"downwifiauto")){
					DataCollector.getInstance(activity.context).collect(activity.context,activity.adId,"downwifiauto");
				}
				Message msg = new Message();
				msg.arg1 = 2;
				activity.uiHandler.sendMessage(msg);
			}
		}
		else{
			// The network type becomes part of the event key, so type 2 gives the key
			// "getadinfofail2".
			int networkType=AppUtils.getNetworkType(activity.context);
			if(activity.shouldCollect(context,"getadinfofail"+networkType)){
				DataCollector.getInstance(activity.context).collect(activity.context,activity.adId,"getadinfofail"+networkType);
			}
			// Type 0 posts arg1 6, which opens NetworkDialog. Any other type posts arg1 7, which
			// only shows a toast.
			if(networkType!=0){
				Message msg = new Message();
				msg.arg1 = 7;
				activity.uiHandler.sendMessage(msg);
			}
			else{
				Message msg = new Message();
				msg.arg1 = 6;
				activity.uiHandler.sendMessage(msg);
			}

		}

	}
}
