package com.fentalix.entrance.toolview.ad;

import android.content.Context;
import android.widget.LinearLayout;

import com.fentalix.da.wrapper.AdPlatform;
import com.fentalix.da.wrapper.QuitAdView;

/** The ad platform's pop-up ad, for the exit and wait dialogs; empty when the platform has none. */
public class PopGgView extends LinearLayout {

	public PopGgView(Context context) {
		super(context);
		QuitAdView ad = AdPlatform.getInstance(context).getQuitAd(context);
		if (ad != null)
			addView(ad.getView());
	}

	public boolean isEmpty() {
		return getChildCount() == 0;
	}
}
