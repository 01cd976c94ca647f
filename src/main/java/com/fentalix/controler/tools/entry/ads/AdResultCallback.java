package com.fentalix.controler.tools.entry.ads;

/** The answer of AdLoader.requestAd; info is null when the ad could not be had. */
public interface AdResultCallback {
	void onResult(AdInfo info, AdLoader loader);
}
