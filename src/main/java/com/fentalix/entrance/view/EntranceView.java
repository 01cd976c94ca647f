/*
 * Shows one group's entries from EntryManager in a grid, reloading on attach and on each
 * entries-changed broadcast for that group.
 */
package com.fentalix.entrance.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.GridView;

import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;

import java.util.List;

/** A grid of the entries of one group (the tag's attribute group), reloaded when the list changes. */
public class EntranceView extends GridView {
	List<Entry> entries;
	String itemLayoutName = "mobi_h_entrance_item";
	private final String group;
	private final BroadcastReceiver listChanged = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (group.equals(intent.getStringExtra("group")))
				load();
		}
	};

	public EntranceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read from the layout attribute group without a namespace; a broadcast for another group
		// is ignored.
		group = attrs.getAttributeValue(null, "group");
	}

	private void load() {
		entries = EntryManager.getInstance(getContext()).getEntries(group, -1);
		// A fresh adapter replaces the old one each time, so the grid redraws with the new list.
		setAdapter(new EntranceViewAdapter(this));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration and loading happen on attach and the receiver is removed on detach, so a
		// view that is not attached neither listens nor reloads.
		getContext().registerReceiver(listChanged, new IntentFilter(EntryManager.ACTION_ENTRIES_CHANGED));
		load();
	}

	@Override
	protected void onDetachedFromWindow() {
		getContext().unregisterReceiver(listChanged);
		super.onDetachedFromWindow();
	}
}
