package com.fentalix.controler.tools.spread;

import android.content.Context;

import com.fentalix.controler.tools.spread.factory.ShareDataFactory;
import com.fentalix.controler.tools.spread.model.SpreadItem;
import com.fentalix.tool.ResourceUtil;

/** Shares the app and its themes; the texts are templates, string resources named by key. */
public final class SpreadManager {
	private static SpreadManager instance;
	private Context context;

	public static SpreadManager getInstance(Context context) {
		if (instance == null)
			instance = new SpreadManager();
		instance.context = context;
		return instance;
	}

	/** The key's text exists and an app takes shared text. */
	public boolean hasSpread(String key) {
		return ResourceUtil.getStringId(context, key) != 0 && !context.getPackageManager().queryIntentActivities(new android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain"), 0).isEmpty();
	}

	/** As ShareManager.share. */
	public void show(SpreadItem item, int type, boolean inList, int extra) {
		ShareManager.getInstance(context).share(item, type, inList, extra);
	}

	/** The app itself in the app's own list, from the About screen; sound: the rows' click sounds. */
	public void showSpreadList(boolean sound) {
		ShareManager.getInstance(context).showList(new ShareDataFactory(context).create("share_software", ""), sound);
	}
}
