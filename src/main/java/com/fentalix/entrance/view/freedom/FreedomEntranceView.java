/*
 * Shows one group's entries in a horizontal row and fades each item in, while
 * FreedomRefreshHandler, driven by message 0, turns the pages. Attaching registers for
 * entries-changed broadcasts and restarts from the first page. Detaching stops both the handler
 * and the receiver.
 */
package com.fentalix.entrance.view.freedom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the entries of one group (the tag's attributes group and pageSize), a page at a time:
 * FreedomRefreshHandler turns the page every 5 s once its icons are cached.
 */
public class FreedomEntranceView extends LinearLayout {
	/**
	 * True only while the view is attached; it is cleared on detach.
	 */
	boolean refreshing;
	int pageSize;
	List<Entry> allEntries = new ArrayList<Entry>();
	List<Entry> shownEntries = new ArrayList<Entry>();
	List<Entry> lastShownEntries;
	Handler refreshHandler = new FreedomRefreshHandler(this);
	Context context;
	boolean animating;
	/** The next page waits for its icons. */
	boolean waiting;
	private final String group;
	private final BroadcastReceiver listChanged = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (group.equals(intent.getStringExtra("group")))
				load();
		}
	};

	public FreedomEntranceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		group = attrs.getAttributeValue(null, "group");
		// Defaults to 0 when the layout gives no pageSize.
		pageSize = attrs.getAttributeIntValue(null, "pageSize", 0);
	}

	/** The group's list from its first page. */
	private void load() {
		allEntries = EntryManager.getInstance(context).getEntries(group, -1);
		shownEntries = new ArrayList<Entry>();
		// Dropping any pending message first keeps a single refresh chain, and the new message
		// starts it at once.
		refreshHandler.removeMessages(0);
		refreshHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		refreshing = true;
		context.registerReceiver(listChanged, new IntentFilter(EntryManager.ACTION_ENTRIES_CHANGED));
		load();
	}

	@Override
	protected void onDetachedFromWindow() {
		refreshing = false;
		// Pending refreshes are removed so the handler stops turning pages for a detached view.
		refreshHandler.removeMessages(0);
		context.unregisterReceiver(listChanged);
		super.onDetachedFromWindow();
	}

	void fillData() {
		waiting = false;
		removeAllViews();
		for (Entry entry : shownEntries) {
			EntranceItemView item = new EntranceItemView(context, entry);
			// Entries whose item view is empty get no slot, so the row can hold fewer views than
			// shownEntries.
			if (item.empty)
				continue;
			View view = item.detachView();
			// A width of 0 with weight 1 gives each shown item an equal share of the row.
			addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
			// Each item fades in over 500 ms.
			fadeIn.setDuration(500);
			fadeIn.setAnimationListener(new FreedomAnimationListener(this));
			view.startAnimation(fadeIn);
		}
	}

	void waitForImages(boolean wait) {
		waiting = wait;
	}
}
