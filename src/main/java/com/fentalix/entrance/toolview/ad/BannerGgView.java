package com.fentalix.entrance.toolview.ad;

import android.content.Context;
import android.widget.LinearLayout;

import com.fentalix.da.wrapper.AdPlatform;

/** The ad platform's banner; empty when the platform has none. */
public class BannerGgView extends LinearLayout {

	public BannerGgView(Context context) {
		super(context);
		AdPlatform.getInstance(context).showBannerAd(context, this);
	}

	public boolean isEmpty() {
		return getChildCount() == 0;
	}
}
