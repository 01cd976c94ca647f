/*
 * Shows one class of themes in a ListView whose ResourceGridAdapter wraps ScreenSaverContent's
 * list for the code. Loading is paged: refresh asks for page 1, onScroll asks for the next page
 * once the last row shows, and the load callbacks end each request through onLoadFinished, which
 * messages LSClassHandler. A receiver restarts on refresh requests, redraws on preview arrivals
 * and stops paging on end-of-list or error notices for this code. For a tag code the header opens
 * a popup of all tags, and picking one rebuilds the list.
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
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.ScreenSaverContent;
import com.fentalix.screensaver.view.content.adapter.ResourceGridAdapter;
import com.fentalix.tool.ResourceUtil;

/**
 * The themes of one class, extra "comResourceType": a list code ("-3" hot...) or a tag, whose
 * header opens the tags to switch class. Pages load at the list's end until one is empty.
 */
public class LSClassActivity extends Activity implements AbsListView.OnScrollListener {
	ResourceGridAdapter adapter;
	/**
	 * Set in onResume and cleared in onPause.
	 */
	boolean isActive;
	/**
	 * False until the first load finishes, so onScroll asks for nothing before then.
	 */
	boolean isLoaded;
	boolean isScrolling;
	/** Pages that arrived while the list scrolled, shown once it stops. */
	int pendingCount;
	View actionButton;
	String code;
	/**
	 * Page number of the latest request, starting at 1.
	 */
	int page;
	/**
	 * Set by load and cleared by onLoadFinished or by a notice, so onScroll never sends a second
	 * request while one is running.
	 */
	boolean loading;
	/**
	 * Stops further page requests until refresh clears it.
	 */
	boolean noMore;
	/**
	 * Made anew on each header click and dismissed when a tag is picked.
	 */
	PopupWindow popup;
	View webSocketView;
	private ListView list;
	private View typeLayout;
	private LSClassHandler handler = new LSClassHandler(this);
	private LSClassClickListener clickListener = new LSClassClickListener(this);
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Starts over from page 1.
			if (action.equals("screen_web_socket_refresh")) {
				refresh();
			} else if (action.equals("screen_resource_preview_loaded")) {
				// A preview picture arrived, so rows are redrawn to show it.
				adapter.notifyDataSetChanged();
			} else if (code.equals(intent.getStringExtra("value")) && !intent.hasExtra("id")) {
				// this class's list has no more pages, or a page failed: 刷新 starts again
				noMore = true;
				loading = false;
				actionButton.setEnabled(true);
				adapter.setLoading(false);
				adapter.notifyDataSetChanged();
				// On page 1 an error such as "download_err" or "server_err" swaps the list for
				// webSocketView; a "screen_resource_nomore" notice leaves the list in place.
				if (page == 1 && !action.equals("screen_resource_nomore")) {
					list.setVisibility(View.GONE);
					webSocketView.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_ls_class"));
		code = getIntent().getStringExtra("comResourceType");
		list = (ListView) findViewById(ResourceUtil.getViewId(this, "ls_class_list"));
		list.setOnScrollListener(this);
		webSocketView = findViewById(ResourceUtil.getViewId(this, "ls_class_view_web_socket"));
		actionButton = findViewById(ResourceUtil.getViewId(this, "ls_class_btn_refresh"));
		actionButton.setOnClickListener(clickListener);
		typeLayout = findViewById(ResourceUtil.getViewId(this, "ls_class_layout_type"));
		IntentFilter filter = new IntentFilter("screen_web_socket_refresh");
		for (String action : new String[] { "screen_resource_preview_loaded", "screen_resource_nomore", "download_err", "server_err" })
			filter.addAction(action);
		registerReceiver(receiver, filter);
		showClass();
	}

	/** The list of the current class, from its first page. */
	private void showClass() {
		// A minus sign and digits, such as "-3", is a list code; anything else, such as "sea", is
		// a tag whose name and type arrow are shown.
		boolean tag = !code.matches("-\\d+");
		((TextView) findViewById(ResourceUtil.getViewId(this, "ls_class_text_type"))).setText(tag ? code : "");
		findViewById(ResourceUtil.getViewId(this, "ls_resource_type")).setVisibility(tag ? View.VISIBLE : View.GONE);
		// Only tag classes get a clickable header; a null listener leaves list codes without the
		// popup.
		typeLayout.setOnClickListener(tag ? clickListener : null);
		// A new adapter for each class, so a switched tag never shows the rows of the class before
		// it.
		adapter = new ResourceGridAdapter(this, ScreenSaverContent.getInstance(this).getResourcesByTag(code));
		list.setAdapter(adapter);
		refresh();
	}

	private void refresh() {
		webSocketView.setVisibility(View.GONE);
		list.setVisibility(View.VISIBLE);
		// Paging is reset before the request, so a noMore from an earlier end no longer blocks
		// scrolling.
		page = 1;
		noMore = false;
		load(new LSClassRefreshCallback(this));
	}

	private void load(com.fentalix.screensaver.controler.tools.AbstractMessageHandler callback) {
		// The loading flag and the adapter's loading row are set before the request goes out.
		loading = true;
		adapter.setLoading(true);
		adapter.notifyDataSetChanged();
		ScreenSaverContent.getInstance(this).fetchCommonList(code, page, 0, null, callback);
	}

	void handleClick(View view) {
		if (view == actionButton) {
			refresh();
		} else if (view == typeLayout) {
			LinearLayout tags = new LinearLayout(this);
			tags.setOrientation(LinearLayout.VERTICAL);
			tags.setBackgroundColor(0xFF333333);
			for (String tag : ScreenSaverContent.getInstance(this).getTags()) {
				TextView item = new TextView(this);
				item.setText(tag);
				item.setTextColor(0xFFFFFFFF);
				item.setPadding(32, 16, 32, 16);
				item.setOnClickListener(clickListener);
				tags.addView(item);
			}
			ScrollView scroll = new ScrollView(this);
			scroll.addView(tags);
			popup = new PopupWindow(scroll, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popup.setOnDismissListener(new ResourceTypeDismissListener(this));
			popup.showAsDropDown(typeLayout);
			// Turns the type arrow 90 degrees about its centre and holds it there;
			// ResourceTypeDismissListener handles the dismissal.
			RotateAnimation turn = new RotateAnimation(0F, 90F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			turn.setDuration(300L);
			turn.setFillAfter(true);
			findViewById(ResourceUtil.getViewId(this, "ls_resource_type")).startAnimation(turn);
		} else {
			// a tag of the popup
			popup.dismiss();
			// Any other clicked view is a tag TextView from the popup, so popup is set by then.
			code = ((TextView) view).getText().toString();
			showClass();
		}
	}

	void onLoadFinished() {
		loading = false;
		isLoaded = true;
		actionButton.setEnabled(true);
		// A page that arrives while the list is moving raises pendingCount; message 1 is sent
		// either way.
		if (isScrolling)
			pendingCount++;
		handler.sendEmptyMessage(1);
	}

	void onRefreshFinished() {
		onLoadFinished();
	}

	void updatePendingCount(int count) {
		// Stores the count and matches the adapter's loading row to the loading flag.
		pendingCount = count;
		adapter.setLoading(loading);
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		// With first 10, visible 6 and total 16 the end is showing, so the page goes from 1 to 2
		// and is requested.
		if (isLoaded && !loading && !noMore && first + visible >= total) {
			page++;
			load(new LSClassLoadCallback(this));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		// Any state but idle counts as scrolling; returning to idle sends message 2 to the
		// handler.
		isScrolling = state != SCROLL_STATE_IDLE;
		if (!isScrolling)
			handler.sendEmptyMessage(2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
		// Matches the loading row to the flag again, since loads may have ended while paused.
		adapter.setLoading(loading);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActive = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs the registerReceiver of onCreate.
		unregisterReceiver(receiver);
	}
}
