/*
 * Copies APK download events into AdController.downloadState and the matching broadcasts. State
 * changes only for events whose URL equals the current ad's APK URL, so a leftover download of an
 * earlier ad can't overwrite it.
 */
package com.fentalix.controler.tools.entry.ads;

import android.content.Intent;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadTask;

import java.io.InputStream;

final class ApkDownloadListener implements DownloadCallback{
	private AdController controller;
	
	ApkDownloadListener(AdController controller) {
		this.controller = controller;
	}
	@Override
	public void onDownloadPause(DownloadTask info) {
		
	}
	

	@Override
	public void onDownloadRefresh(DownloadTask info, int percent) {
		if (controller.adInfo != null && info.url.equals(controller.adInfo.getApk())) {
			// getDownloadState returns this percent while the download runs.
			controller.downloadState = percent;
			Intent intent = new Intent(AdController.apkProgressAction);
			intent.putExtra("progress", percent);
			controller.context.sendBroadcast(intent);
		}
		
	}
	


	@Override
	public void onDownloadOver(int statusCode, DownloadTask info, InputStream in) {
		if (controller.adInfo == null) {
			controller.downloadState = -1;
			return;
		}
		synchronized (controller.adInfo) {
			if (statusCode == 0) {
				if (info.url.equals(controller.adInfo.getApk())) {
					controller.downloadState = -3;
					controller.context.sendBroadcast(new Intent(
							AdController.apkFinishAction));
				}
			} else if (statusCode == 13 || statusCode == 12) {
				if (info.url.equals(controller.adInfo.getApk())) {
					controller.downloadState = -2;
				}
				controller.context.sendBroadcast(new Intent(
						AdController.apkFailAction));
			} else if (statusCode == 14) {
				if (info.url.equals(controller.adInfo.getApk())) {
					controller.downloadState = -1;
				}
			}
		}
	}

	@Override
	public void onDownloadStart(DownloadTask info) {
		// Sent for any download start, with no URL check.
		controller.context.sendBroadcast(new Intent(
				AdController.apkStartAction));
	}

}
