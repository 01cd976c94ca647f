/*
 * Keeps the context and entry given at construction, so every click, whichever view it lands on,
 * opens that same entry.
 */
package com.fentalix.entrance.view.freedom;

import android.content.Context;
import android.view.View;

import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;

/**
 * Opens the bound entry through EntryManager; the EntranceItemView argument is not stored.
 */
final class ItemClickListener implements View.OnClickListener {
	private final Context context;
	private final Entry entry;
	
	ItemClickListener(EntranceItemView entranceItemView, Context context, Entry entry) {
		this.context = context;
		this.entry = entry;
	}
	
	@Override
	public final void onClick(View view) {
		EntryManager.getInstance(context).openEntry(context, entry);
	}
}
