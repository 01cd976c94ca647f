package com.fentalix.controler.tools.spread;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a package's page in a market app. */
public final class SpreadController {
	private static SpreadController instance;
	private Context context;

	public static SpreadController getInstance(Context context) {
		if (instance == null)
			instance = new SpreadController();
		instance.context = context.getApplicationContext();
		return instance;
	}

	/** market: the market app's package, or null for any. */
	public void openMarket(String packageName, String market) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		if (market != null)
			intent.setPackage(market);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
