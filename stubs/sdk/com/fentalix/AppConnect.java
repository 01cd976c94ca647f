package com.fentalix;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad / offer-wall SDK (the SDK and its server can't be had): it shows no ads and
 * has no online config; the points start at 0, change only by spendPoints, and are answered on
 * another thread as the SDK does.
 */
public class AppConnect {
	private static AppConnect instance;
	private int points;

	public static synchronized AppConnect getInstance(String appId, String channelId, Context context) {
		if (instance == null)
			instance = new AppConnect();
		return instance;
	}

	public static AppConnect getInstance(Context context) {
		return getInstance(null, null, context);
	}

	public void initPopAd(Context context) {
	}

	public void setCrashReport(boolean enabled) {
	}

	public void getPoints(final UpdatePointsNotifier notifier) {
		new Thread() {
			public void run() {
				notifier.getUpdatePoints("积分", points);
			}
		}.start();
	}

	public void spendPoints(final int amount, final UpdatePointsNotifier notifier) {
		new Thread() {
			public void run() {
				synchronized (AppConnect.this) {
					if (amount > points) {
						notifier.getUpdatePointsFailed("积分不足");
						return;
					}
					points -= amount;
				}
				notifier.getUpdatePoints("积分", points);
			}
		}.start();
	}

	public void showBannerAd(Context context, LinearLayout layout) {
	}

	public void showAppOffers(Context context) {
	}

	public String getConfig(String key) {
		return null;
	}

	public void showMore(Context context) {
	}

	public void showPopAd(Context context) {
	}

	public View getPopAdView(Context context) {
		return null;
	}

	public void close() {
	}
}
