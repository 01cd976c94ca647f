package com.fentalix.controler.tools.spread.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/** Which market app opens the app's page: the first installed one, or null for the system's choice. */
public final class MarketSelector {
	private static MarketSelector instance;
	private Context context;

	public static MarketSelector getInstance(Context context) {
		if (instance == null)
			instance = new MarketSelector();
		instance.context = context.getApplicationContext();
		return instance;
	}

	public String getSelected() {
		List markets = context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())), 0);
		return markets == null || markets.isEmpty() ? null : ((ResolveInfo) markets.get(0)).activityInfo.packageName;
	}
}
