package com.fentalix.da.wrapper;

/** Told when the platform's first points fetch is over, with the platform's name. */
public interface AdInitCallback {
	void onAdInitOver(String platformName);
}
