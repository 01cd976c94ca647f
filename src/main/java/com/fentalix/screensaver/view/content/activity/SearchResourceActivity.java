/*
 * Lists the known tags as buttons and runs keyword searches into a result list. A tag click starts
 * LSClassActivity with the tag as comResourceType. A search click shows the progress view, fills
 * the list with resources already known for the keyword, and requests page 1 through
 * SearchCallback. One receiver refreshes the list when previews load, and hands a failed request
 * for the current keyword to a new SearchCallback with a toast.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.fentalix.screensaver.controler.content.ScreenSaverContent;
import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;
import com.fentalix.screensaver.view.content.adapter.ResourceGridAdapter;
import com.fentalix.tool.ResourceUtil;

/** Search: a keyword lists the matching themes (a failed request ends the search); a tag opens its class. */
public class SearchResourceActivity extends Activity implements View.OnClickListener {
	View searchButton;
	/**
	 * isSearching is set together with searchKeyword in onClick, so searchKeyword is non-null
	 * whenever isSearching is true. The receiver checks isSearching first for that reason.
	 */
	boolean isSearching;
	int pageIndex;
	ResourceGridAdapter adapter;
	private EditText keywordEdit;
	private ViewGroup tagLayout;
	private ListView resultList;
	private String searchKeyword;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An error counts only if it carries the current keyword as value and has no id extra,
			// and only while a search is running.
			if (!"screen_resource_preview_loaded".equals(intent.getAction())) {
				// download_err / server_err: the list request of the search's keyword failed
				if (isSearching && searchKeyword.equals(intent.getStringExtra("value")) && !intent.hasExtra("id")) {
					new SearchCallback(SearchResourceActivity.this).handleMessage(searchKeyword);
					Toast.makeText(context, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			} else if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_search"));
		keywordEdit = (EditText) findViewById(ResourceUtil.getViewId(this, "search_edit_keyword"));
		searchButton = findViewById(ResourceUtil.getViewId(this, "search_btn_search"));
		searchButton.setOnClickListener(this);
		tagLayout = (ViewGroup) findViewById(ResourceUtil.getViewId(this, "search_layout_tags"));
		resultList = (ListView) findViewById(ResourceUtil.getViewId(this, "search_list_result"));
		IntentFilter filter = new IntentFilter("screen_resource_preview_loaded");
		filter.addAction("download_err");
		filter.addAction("server_err");
		registerReceiver(receiver, filter);
		// The tags already known are shown at once, and fetchTags' callback rebuilds them after
		// the fetch.
		showTags();
		ScreenSaverContent.getInstance(this).fetchTags(new AbstractMessageHandler() {
			public void handleMessage(String action) {
				// called on the download's thread: the views change on the main thread
				runOnUiThread(new Runnable() {
					public void run() {
						showTags();
					}
				});
			}

			public void reset() {
			}
		});
	}

	private void showTags() {
		// Clearing first lets showTags run again without duplicating buttons.
		tagLayout.removeAllViews();
		for (String tag : ScreenSaverContent.getInstance(this).getTags()) {
			Button button = new Button(this);
			button.setText(tag);
			button.setOnClickListener(this);
			tagLayout.addView(button);
		}
	}

	void showLoading(boolean show) {
		findViewById(ResourceUtil.getViewId(this, "search_progress")).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View view) {
		// Only the search button and the tag buttons are registered to this listener, so any other
		// view here is a Button whose text is a tag.
		if (view != searchButton) {
			startActivity(new Intent(this, LSClassActivity.class).putExtra("comResourceType", ((Button) view).getText().toString()));
			return;
		}
		String keyword = keywordEdit.getText().toString().trim();
		// The trimmed keyword must be non-empty, so "  " is ignored. A second click during a
		// running search does nothing.
		if (isSearching || keyword.length() == 0)
			return;
		isSearching = true;
		searchKeyword = keyword;
		showLoading(true);
		adapter = new ResourceGridAdapter(this, ScreenSaverContent.getInstance(this).getResourcesByTag(keyword));
		resultList.setAdapter(adapter);
		pageIndex = 1;
		ScreenSaverContent.getInstance(this).fetchCommonList(keyword, pageIndex, 0, null, new SearchCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
