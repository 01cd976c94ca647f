/*
 * Announces with imageLoadedAction that an image download started by AdController.downloadImage
 * has succeeded, giving the image type and the ad id. Failures send nothing.
 */
package com.fentalix.controler.tools.entry.ads;

import android.content.Intent;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadTask;

import java.io.InputStream;

final class ImageDownloadListener implements DownloadCallback{
	private AdController controller;
	private final int imageType;
	
	@Override
	public void onDownloadStart(DownloadTask info) {
		
	}
	ImageDownloadListener(AdController controller, int imageType) {
		this.controller = controller;
		this.imageType = imageType;
	}

	@Override
	public void onDownloadOver(int statusCode, DownloadTask info, InputStream in) {
		if (statusCode == 0) {
			Intent intent = new Intent(AdController.imageLoadedAction);
			intent.putExtra("image_type", imageType);
			// The tag is "<adId>_<type>", so "123456_0" yields "123456". Only the text before the
			// first underscore is sent.
			intent.putExtra("id", info.tag.toString().split("_")[0]);
			controller.context.sendBroadcast(intent);
		}
	}
	@Override
	public void onDownloadRefresh(DownloadTask info, int percent) {
		
	}
	@Override
	public void onDownloadPause(DownloadTask info) {
		
	}
}
