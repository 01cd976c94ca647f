/*
 * Turns status codes posted by AdInfoCallback and DownloadListener into UI on
 * BaseDetailDaActivity. arg1 picks a status string, a progress text, the no-network dialog or a
 * toast, and arg2 carries the percent. While silentDownload is set, every message is dropped, so a
 * silent download never changes the status text.
 */
package com.fentalix.tool.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.tool.ResourceUtil;

/**
 * 用于刷新下载界面状态，msg.arg1 为状态码
 */ 
 final class DetailDaHandler extends Handler {
	private BaseDetailDaActivity activity;
	DetailDaHandler(BaseDetailDaActivity activity){
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg){
		if(!activity.silentDownload){
			// Codes outside 1 to 8 match no branch and change nothing on screen.
			if(msg.arg1 == 1){
				// Network type 2 is wifi, so the wifi variant of the downloading text is shown.
				if(AppUtils.getNetworkType(activity.context)==2){
					activity.statusText.setText(ResourceUtil.getStringId(activity.context, "detail_da_downing_wifi"));
				}else{
					activity.statusText.setText(ResourceUtil.getStringId(activity.context, "detail_da_downing"));
				}
			}else if(msg.arg1 == 2){
				activity.statusText.setText(ResourceUtil.getStringId(activity.context, "detail_da_prepare"));
			}else if(msg.arg1 == 3){
				activity.statusText.setText(ResourceUtil.getStringId(activity.context, "detail_da_over"));
			}else if(msg.arg1 == 4){
				activity.statusText.setText(ResourceUtil.getStringId(activity.context, "detail_da_goon"));
			}else if(msg.arg1 == 5){
				// isWifi is set on each tap by DownloadClickListener and cleared by AdInfoCallback
				// when the network is not wifi. On wifi only the percent is shown, e.g. arg2 42
				// gives " (42%) ". Otherwise the downloading text follows the percent.
				if(activity.isWifi){
					activity.statusText.setText(" ("+ msg.arg2 +"%) ");
				}else{
					activity.statusText.setText(" ("+ msg.arg2 +"%) "+activity.getResources().getString(ResourceUtil.getStringId(activity.context, "detail_da_downing")));
				}
			}else if(msg.arg1 == 6){
					new NetworkDialog(activity, activity.context).show();
			}else if(msg.arg1 == 7){
				Toast.makeText(activity.context, "网络异常，请检查网络~", Toast.LENGTH_SHORT).show();
			}else if(msg.arg1 == 8){
				activity.statusText.setText(ResourceUtil.getStringId(activity.context, "detail_da_error"));
			}
			super.handleMessage(msg);
		}
	}
}
