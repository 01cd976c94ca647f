package com.fentalix.controler.tools.spread.factory;

import android.content.Context;

import com.fentalix.controler.tools.spread.model.SpreadItem;
import com.fentalix.tool.ResourceUtil;

/** A title, and the text of a template (a string resource) with the title in %1$s. */
public class SpreadItemFactory {
	private Context context;

	public SpreadItemFactory(Context context) {
		this.context = context;
	}

	public SpreadItem create(String key, String title) {
		return new SpreadItem(title, context.getString(ResourceUtil.getStringId(context, key), title));
	}
}
