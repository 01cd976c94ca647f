/*
 * Shows list "-2" in a ListView built in code and redraws it on local-load and preview broadcasts
 * and on every resume. When the list is empty at creation it starts ScreenSaverContent's sync
 * thread and relies on those broadcasts to redraw the list.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.fentalix.screensaver.controler.content.ScreenSaverContent;
import com.fentalix.screensaver.view.content.adapter.ResourceGridAdapter;

/** Tab 0: the local themes, list "-2" (the default theme and the downloaded ones). */
public class LSLocalActivity extends Activity {
	private ResourceGridAdapter adapter;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both registered actions are handled alike: the adapter is told its data changed.
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		adapter = new ResourceGridAdapter(this, ScreenSaverContent.getInstance(this).getResourcesByTag("-2"));
		list.setAdapter(adapter);
		setContentView(list);
		IntentFilter filter = new IntentFilter("screen_local_resource_loaded");
		filter.addAction("screen_resource_preview_loaded");
		registerReceiver(receiver, filter);
		// Only an empty list at creation starts the sync; a non-empty list is just redrawn by
		// broadcasts and onResume.
		if (adapter.getCount() == 0)
			ScreenSaverContent.getInstance(this).startSyncThread(this);
	}

	/** A theme may have been downloaded or deleted meanwhile. */
	@Override
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	/** As a tab, Back and Menu are the main screen's (its menu, its exit). */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Without a parent activity the keys fall to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) && getParent() != null)
			return getParent().onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs the registerReceiver of onCreate.
		unregisterReceiver(receiver);
	}
}
