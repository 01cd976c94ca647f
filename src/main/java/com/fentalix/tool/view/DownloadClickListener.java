/*
 * Handles taps on the download page. Each tap is first debounced and counted as a click. It then
 * shows the no-network dialog, requests the ad info if it is not loaded yet, or acts on the
 * download. That means turning a silent download into a visible forced one, pausing a running
 * download off wifi, or starting a stopped download in mode 1 with force set.
 */
package com.fentalix.tool.view;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.tool.ResourceUtil;

/**
 * DA view 广告整个下载页点击回调 主要是下载状态显示
 */
	final class DownloadClickListener implements OnClickListener  {
		private BaseDetailDaActivity activity;
		private final Context context;
		DownloadClickListener(BaseDetailDaActivity activity,Context context){
			this.activity = activity;
			this.context = context;
		}

		@Override
		public final void onClick(View v) {
			// 下载界面点击 防止点击过快
			long now = System.currentTimeMillis();
			// lastClickTime is updated only for accepted taps. For example, taps at 1000 ms and
			// 2000 ms are 1000 ms apart, under 1500, so the second tap is ignored.
			if((now-activity.lastClickTime)<1500)return;
			activity.lastClickTime =now;
			activity.onButtonClick();
			if(activity.shouldCollect(context,"click")){
				DataCollector.getInstance(activity.context).collect(activity.context,activity.adId,"click");
			}
			int netstatus = AppUtils.getNetworkType(activity.context);
			if(netstatus==0){
				new NetworkDialog(activity, activity.context).show();
				if(activity.shouldCollect(context,"clickshownonet")){
					DataCollector.getInstance(activity.context).collect(activity.context,activity.adId,"clickshownonet");
				}
			}else{
				activity.isWifi = netstatus == 2;//网络状态2,这个是wifi
				if(activity.adInfo==null){ //广告信息为空时重新请求
					// downloadRequested is set so that AdInfoCallback starts the download as soon
					// as the ad info arrives.
					activity.requestData(activity.adId,activity.context);
					activity.downloadRequested = true;
				}else{
					// A silent download already under way is not restarted here. Only its mode and
					// force flag change, so it carries on as a visible download.
					if(activity.silentDownload&&activity.downloadRequested){
						activity.downloadTask.setDownloadMode(1);//就是非静默下载模式
						activity.silentDownload = false;
						activity.downloadTask.setForceDownload(true);//强制自动下载
					}else{
						activity.silentDownload = false;
						// On wifi, a tap on a running download does nothing more.
						if(activity.downloadTask.isDownloading()){
							//非wifi时点击暂停下载
							if(netstatus!=2){
								activity.downloadTask.pause();
								if(activity.shouldCollect(context,"clickpaush")){
									DataCollector.getInstance(activity.context).collect(activity.context,activity.adId,"clickpaush");
								}
							}
						}else{
						//处于不能下载状态，点击后将强制下载标志位设置为true
							if(!activity.downloadTask.isForceDownload()){
								activity.downloadTask.setForceDownload(true);
							}
							// Mode 1 is set before start so the new run is not silent, and the
							// status shows the prepare text right away.
							activity.downloadTask.setDownloadMode(1);
							activity.downloadTask.start();
							activity.statusText.setText(ResourceUtil.getStringId(activity.context, "detail_da_prepare"));
						}
					}
				}
			}
		}
	}
