package com.fentalix.controler.tools.spread.factory;

import android.content.Context;

import com.fentalix.controler.tools.spread.bean.ShareData;
import com.fentalix.tool.ResourceUtil;

/** The app's name, and the text of a template (a string resource) with the link in %1$s. */
public class ShareDataFactory {
	private Context context;

	public ShareDataFactory(Context context) {
		this.context = context;
	}

	public ShareData create(String key, String link) {
		return new ShareData(context.getString(ResourceUtil.getStringId(context, "app_name")), context.getString(ResourceUtil.getStringId(context, key), link));
	}
}
