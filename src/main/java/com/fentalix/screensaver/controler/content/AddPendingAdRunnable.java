package com.fentalix.screensaver.controler.content;

final class AddPendingAdRunnable implements Runnable
{
    private ResourceCache cache;
    private final AdResource ad;

	AddPendingAdRunnable(ResourceCache cache, AdResource ad) {
		this.cache = cache;
		this.ad = ad;
	}

	@Override
	public final void run() {
		if (-1 == cache.pendingAds.lastIndexOf(ad))
			cache.pendingAds.add(ad);
	}
}
