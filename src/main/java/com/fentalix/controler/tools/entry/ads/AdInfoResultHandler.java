/*
 * Takes the loader's result, puts a placeholder "server busy" info in place of null, and stores it
 * in the controller only if the loader's id still matches the current ad, then broadcasts
 * adInfoLoadedAction with the ad type.
 */
package com.fentalix.controler.tools.entry.ads;

import android.content.Intent;

final class AdInfoResultHandler implements AdResultCallback{
	private AdController controller;
	
	@Override
	public void onResult(AdInfo info, AdLoader loader) {
		if (info == null) {
			info = new AdInfo();
			info.setTitle("服务繁忙~");
			info.setInfo("服务器繁忙，请稍后再试。");
			info.setSpace("2.22MB");
		}
		// A result for an ad replaced by a later setAd call is dropped here.
		if (loader.getAdId().equals(controller.adId)) {
			controller.adInfo = info;
			Intent intent = new Intent(AdController.adInfoLoadedAction);
			intent.putExtra("ad_type", controller.adType);
			controller.context.sendBroadcast(intent);
		}
	}
	
	AdInfoResultHandler(AdController controller) {
		this.controller = controller;
	}
}
