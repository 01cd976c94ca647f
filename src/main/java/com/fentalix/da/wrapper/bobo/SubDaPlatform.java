/*
 * Adapts the AppConnect SDK to the AdPlatform hooks: banners, offer walls, pop and quit ads, point
 * spending and point fetching. Point fetching moves through GettingStatus values. initPoints sets
 * up the SDK once and fetches through a PointsCallback, which also ends setup, while refreshPoints
 * and spendPoints2 report back to this object itself. Successful results are posted to handler, so
 * the stored points change on the Handler's thread, and every SDK call goes through
 * AppConnect.getInstance.
 */
package com.fentalix.da.wrapper.bobo;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.fentalix.AppConnect;
import com.fentalix.UpdatePointsNotifier;
import com.fentalix.controler.tools.entry.debug.DebugLog;
import com.fentalix.da.wrapper.AdPlatform;
import com.fentalix.da.wrapper.GettingStatus;
import com.fentalix.da.wrapper.OfferWall;
import com.fentalix.da.wrapper.PlatformConfig;
import com.fentalix.da.wrapper.QuitAdView;
import com.fentalix.da.wrapper.WhiteUserChecker;
import com.fentalix.screensaver.view.content.utils.ViewUtils;

public class SubDaPlatform extends AdPlatform implements UpdatePointsNotifier {
	private Context context;
	/**
	 * Created with the object, so it posts to the looper of the thread that constructed the
	 * platform; both PointsCallback and getUpdatePoints route successful point results through it.
	 */
	Handler handler = new Handler();

	public SubDaPlatform(Context context) {
		super(context, "BOBO");
		this.context = context;
	}

	@Override
	protected final void spendPoints2(int point) {
		// Passing this as the notifier means the new balance or a failure comes back through
		// getUpdatePoints or getUpdatePointsFailed below, not through PointsCallback, so
		// onPointsInitFinished is not called.
		AppConnect.getInstance(getContext()).spendPoints(point, this);
	}

	@Override
    protected final void showBannerAd2(Context context, LinearLayout layout) {		
		// Clears the layout first, so repeated calls leave one banner instead of stacking them.
		layout.removeAllViews();
		AppConnect.getInstance(context).showBannerAd(context, layout);
	}

	@Override
	protected final void showAppOffers2(Context context, OfferWall wall) {
		AppConnect.getInstance(this.context).showAppOffers(context);
	}

    @Override
    protected final void initPoints(PlatformConfig configs) {        
        super.initPoints(configs);
        // Runs only when no fetch has succeeded and none is in progress; in the GETTING and
        // HAVE_GOT states the whole body is skipped.
        if (this.getGettingStatus() == GettingStatus.NEVER_GOT || this.getGettingStatus() == GettingStatus.GET_FAILED) {
        	// SDK set-up happens only on the NEVER_GOT pass; after a failure (GET_FAILED), only
        	// the fetch below is retried.
        	if (getGettingStatus() == GettingStatus.NEVER_GOT) {
        		AppConnect.getInstance(getAppId(), getChannelId(), context);
    			AppConnect.getInstance(getContext()).initPopAd(getContext().getApplicationContext());
    			AppConnect.getInstance(getContext()).setCrashReport(false);
        	}
            
            // With no network the status is left unchanged, so a later call retries; this branch
            // does not call onPointsInitFinished.
            if(ViewUtils.isNetworkConnected(getContext())) {
                // Set before the request so that refreshPoints, which checks for GETTING, does not
                // start a second fetch while this one runs.
                setGettingStatus(GettingStatus.GETTING);
                AppConnect.getInstance(getContext()).getPoints(new PointsCallback(this));
                DebugLog.debug(this, "正在获取bobo point");
                // Runs alongside the points request and only fetches the IS_WHITE_USER config in
                // the background.
                new WhiteUserCheckThread(this).start();
            } else {
            	DebugLog.debug(this,"网络没开，不能获取bobo point");
            }
        }
    }

	@Override
	protected final boolean checkWhiteUserConfig() {		
		// Only the exact string "true" marks the user; any other value, including null, clears the
		// mark.
		if ("true".equals(AppConnect.getInstance(getContext()).getConfig("IS_WHITE_USER"))) {
    		WhiteUserChecker.getInstance(getContext()).markWhiteUser();
    	} else {
    		WhiteUserChecker.getInstance(getContext()).clearWhiteUser();
    	}
		
		// Always reports true, whichever branch ran.
		return true;
	}

	@Override
	protected final void applyWhiteUserPolicy(boolean isWhiteUser) {
		if (isWhiteUser || !WhiteUserChecker.getInstance(getContext()).isWhiteUser()) {
		}
	}

	@Override
	protected void onClosePopAd(Context context) {

	}

	@Override
	protected void onShowMore(Context context) {
		AppConnect.getInstance(getContext()).showMore(context);
	}

	@Override
	protected void onShowPopAd(Context context) {
		AppConnect.getInstance(getContext()).showPopAd(context);
	}

	@Override
	protected void onShowPush(Context context) {

	}
	
	@Override
	public final void onClose() {		
		super.onClose();
		// The base class closes first, then the SDK session.
		AppConnect.getInstance(getContext()).close();		
	}
	
	@Override
	public void refreshPoints(Context context) {
		// Skips when a fetch is already running, so repeated refreshes during one request are
		// ignored.
		if (getGettingStatus() != GettingStatus.GETTING) {
			if (ViewUtils.isNetworkConnected(getContext())) {
                setGettingStatus(GettingStatus.GETTING);
                // Uses this as the notifier, so success goes through PointsAwardTask and failure
                // only sets GET_FAILED, with no onPointsInitFinished call.
                AppConnect.getInstance(getContext()).getPoints(this);
                DebugLog.debug(this, "正在获取bobo point");
            } else {
            	DebugLog.debug(this,"网络没开，不能获取bobo point");
            }
		}
	}

	@Override
	protected QuitAdView getQuitAdView(Context context) {
		View adView = null;
		// Any exception from the SDK is treated the same as having no pop ad view.
		try {
			adView = AppConnect.getInstance(getContext()).getPopAdView(context);
		} catch (Exception e) {
			adView = null;
		}		
		
		if (adView != null) {
			// 清空原父容器，以便广告视图能被重新添加
			ViewParent parent = adView.getParent();
			// A view can have only one parent, so emptying the old container lets the caller
			// attach the ad view elsewhere.
			if (parent != null) {
				((ViewGroup)parent).removeAllViews();
			}

			QuitAdView quitAd = new QuitAdView();
			quitAd.setView(adView);
			return quitAd;
		}

		// Null means no quit ad is available.
		return null;
	}

	@Override
	public void getUpdatePoints(String currency, int point) {
		// Posting moves the update onto the Handler's thread before setPoints runs.
		handler.post(new PointsAwardTask(this, point));
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		// Unlike the initial fetch, a failed refresh or spend does not call onPointsInitFinished.
		setGettingStatus(GettingStatus.GET_FAILED);
        DebugLog.error(this,"获取bobo point失败，请检查网络或者软件串号");
	}
}
