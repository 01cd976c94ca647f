package com.fentalix.da.wrapper;

import android.content.Context;
import android.widget.LinearLayout;

import com.fentalix.da.wrapper.bobo.SubDaPlatform;
import com.fentalix.screensaver.view.content.utils.ViewUtils;

/**
 * One ad / offer-wall platform: its points and their fetch status; the subclass talks to the SDK
 * through the protected hooks.
 */
public abstract class AdPlatform {
	private static AdPlatform instance;
	private final Context context;
	private final String name;
	private volatile int points;
	private volatile GettingStatus gettingStatus = GettingStatus.NEVER_GOT;
	private PlatformConfig config;
	private AdInitCallback initCallback;

	protected AdPlatform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	/** The app's platform; made on the first call, which must be on the main thread. */
	public static synchronized AdPlatform getInstance(Context context) {
		if (instance == null)
			instance = new SubDaPlatform(context.getApplicationContext());
		return instance;
	}

	/** Fetches the points with the app's ids (manifest meta-data), then the white-user config. */
	public void init(AdInitCallback callback) {
		initCallback = callback;
		initPoints(new PlatformConfig(ViewUtils.getMetaData(context, "DA_APP_ID"), ViewUtils.getMetaData(context, "DA_CHANNEL_ID")));
		applyWhiteUserPolicy(checkWhiteUserConfig());
	}

	public Context getContext() {
		return context;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public GettingStatus getGettingStatus() {
		return gettingStatus;
	}

	public void setGettingStatus(GettingStatus status) {
		gettingStatus = status;
	}

	/** The first fetch is over, got or failed. */
	public void onPointsInitFinished() {
		if (initCallback != null)
			initCallback.onAdInitOver(name);
	}

	protected String getAppId() {
		return config.appId;
	}

	protected String getChannelId() {
		return config.channelId;
	}

	protected void initPoints(PlatformConfig configs) {
		config = configs;
	}

	/** The pop-up ad view for a dialog, or null. */
	public QuitAdView getQuitAd(Context context) {
		return getQuitAdView(context);
	}

	public void showBannerAd(Context context, LinearLayout layout) {
		showBannerAd2(context, layout);
	}

	public void onClose() {
		initCallback = null;
	}

	public abstract void refreshPoints(Context context);

	protected abstract void spendPoints2(int point);

	protected abstract void showBannerAd2(Context context, LinearLayout layout);

	protected abstract void showAppOffers2(Context context, OfferWall wall);

	protected abstract boolean checkWhiteUserConfig();

	protected abstract void applyWhiteUserPolicy(boolean isWhiteUser);

	protected abstract void onClosePopAd(Context context);

	protected abstract void onShowMore(Context context);

	protected abstract void onShowPopAd(Context context);

	protected abstract void onShowPush(Context context);

	protected abstract QuitAdView getQuitAdView(Context context);
}
