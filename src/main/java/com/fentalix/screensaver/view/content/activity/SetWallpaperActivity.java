/*
 * Lists wallpapers in two-column rows and applies the one the user picks: online pages when the
 * network is up, otherwise the local set. onCreate picks the mode, registers SetWallpaperReceiver
 * and, if nothing is cached, loads the first page. Scrolling to the end or tapping the fail footer
 * calls loadMore for the next page. The receiver writes this activity's package-private fields
 * (loading, page, waiting, dialog, previewBitmap) directly. The prefs key "internal_choose_id"
 * carries the selection: null means the current wallpaper, "-1" the cropped picture, and any other
 * value the id of selectedItem.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.controler.tools.entry.util.CommonUtils;
import com.fentalix.entrance.view.freedom.EntranceItemView;
import com.fentalix.screensaver.controler.content.ScreenSaverHelper;
import com.fentalix.screensaver.controler.content.WallpaperResource;
import com.fentalix.screensaver.controler.content.WallpaperResourceManager;
import com.fentalix.screensaver.view.content.adapter.WallpaperAdapter;
import com.fentalix.screensaver.view.content.adapter.WallpaperViewHolder;
import com.fentalix.screensaver.view.content.view.DialogFactory;
import com.fentalix.screensaver.view.content.view.WebSocketView;
import com.fentalix.tool.ResourceUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class SetWallpaperActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private Button setButton;
	private ImageView backImage;
	WebSocketView webSocketView;
	ListView resourceList;
	WallpaperAdapter adapter;
	/**
	 * Number of the last page requested, counting from 1; the receiver decrements it when a page
	 * fails.
	 */
	int page;
	SharedPreferences prefs;
	View loadingView;
	TextView loadFailView;
	View footerView;
	Dialog dialog;
	private View dialogView;
	/**
	 * loading blocks overlapping page requests; waiting is true while the download dialog is open,
	 * and the set button ignores taps until the receiver clears it.
	 */
	boolean loading = false, waiting = false;
	Bitmap previewBitmap;
	private int screenHeight;
	/**
	 * Index of the last entry shown in the download dialog, advanced on each dialog so entries
	 * rotate.
	 */
	private int adIndex = 0;
	/**
	 * Decides whether list indices are checked against the online or the local resource list.
	 */
	private boolean online = false;
	/**
	 * Holds this activity so broadcasts can update its views and flags.
	 */
	private BroadcastReceiver receiver = new SetWallpaperReceiver(this);
	ProgressBar progressBar;
	WallpaperResource selectedItem;
	/** onStop took the footer off; onRestart puts it back. */
	private boolean footerRemoved;

	/** A page is loading (or not): the progress shows, and loadMore waits. */
	final void showLoading(boolean show) {
		loading = show;
		progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * page is incremented before the request, so a "-10" download_err broadcast can decrement it
	 * back and the same page is retried.
	 */
	final void loadMore() {
		if (loading) {
			return;
		}
		page++;
		loading = true;
		WallpaperResourceManager
				.getInstance(SetWallpaperActivity.this)
				.loadOnlinePage(page, 18, SetWallpaperActivity.this,
						new WallpaperRefreshCallback(SetWallpaperActivity.this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result or one without data leaves the selection unchanged.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		if (data == null) {
			return;
		}
		switch (requestCode) {
		// Request 22 stores "-1", which onClick and the receiver map to getCropPicturePath;
		// selectedItem is cleared so the set button skips the download branch.
		case 22:
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("internal_choose_id", "-1");
			editor.commit();
			selectedItem = null;
			break;
		default:

			// Other requests go to the helper with screenHeight * 6 / 5 and screenHeight; for a
			// height of 1280 that passes 1536 and 1280.
			ScreenSaverHelper.getInstance(SetWallpaperActivity.this)
					.launchForResult(SetWallpaperActivity.this, requestCode,
							data, screenHeight * 6 / 5, screenHeight);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		if (view == setButton) {
			if (waiting) {
				return;
			}
			// An item that is not yet on the device is downloaded first; the wallpaper is applied
			// later by the receiver on "screen_wallpaper_loaded".
			if (selectedItem != null
					&& selectedItem.getDownloadStatus().equals(
							"undownloaded")) {
				LinearLayout dialogView = (LinearLayout) LayoutInflater.from(
						this).inflate(
						ResourceUtil.getLayoutId(this, "layout_dialog_screen_broswer"), null);
				dialogView.setGravity(Gravity.CENTER);
				View titleView = LayoutInflater.from(this).inflate(
						ResourceUtil.getLayoutId(this, "layout_wait_title"), null);
				LinearLayout messageView = (LinearLayout) LayoutInflater.from(this)
						.inflate(ResourceUtil.getLayoutId(this, "layout_wait_message"), null);
				messageView.setGravity(Gravity.CENTER);

				EntranceItemView entranceView = null;
				// adIndex is advanced before use and wraps at the list size: with 3 entries it
				// goes 0→1, 1→2, 2→3→0; with 1 entry it stays 0.
				List<Entry> list = EntryManager.getInstance(this).getEntries("30", -1);
				if (list != null && list.size() > 0) {
					if (adIndex < 0) {
						adIndex = 0;
					}
					adIndex += 1;
					if (adIndex >= list.size()) {
						adIndex = 0;
					}
					entranceView = new EntranceItemView(this, list.get(adIndex),
							"mobi_h_entrance_item_gg_pop");
				}
				// Without a usable entry view the plain title and message layouts make up the
				// dialog.
				if (entranceView == null || entranceView.empty) {
					this.dialogView = null;
				} else {
					this.dialogView = entranceView.detachView();
				}
				if (this.dialogView == null) {
					dialog = DialogFactory.createDialog(this, titleView, messageView);
				} else {
					// The local dialogView (the inflated dialog layout) shadows the field, so this
					// passes the layout plus the detached entry view.
					dialog = DialogFactory.createDialog(this, dialogView, this.dialogView);
				}

				// Set before the dialog shows so repeated taps return early.
				waiting = true;
				dialog.show();

				WallpaperResourceManager.getInstance(SetWallpaperActivity.this).downloadResource(selectedItem,
						-1,-1);
			} else {
				// No download needed: "-1" applies the cropped picture, null re-applies the
				// current wallpaper, and any other id applies selectedItem's path.
				String id = prefs.getString("internal_choose_id", null);
				if (id != null && id.equals("-1")) {
					WallpaperResourceManager
							.getInstance(SetWallpaperActivity.this)
							.imageSet(
									ScreenSaverHelper.getInstance(
											SetWallpaperActivity.this)
											.getCropPicturePath(), this);
				} else if (id == null) {
					WallpaperResourceManager.getInstance(SetWallpaperActivity.this)
							.imageSet(
									ScreenSaverHelper.getInstance(
											SetWallpaperActivity.this)
											.getWallpaperPath(
													SetWallpaperActivity.this),
									this);
				} else {
					WallpaperResourceManager.getInstance(SetWallpaperActivity.this)
							.imageSet(selectedItem.getPath(), this);
				}
			}
		} else if (view == backImage) {
			finish();
		} else if (view == loadFailView) {
			// Tapping the fail footer retries the page that failed.
			loadMore();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the helper's saved state before anything reads it.
		ScreenSaverHelper.getInstance(this).processBundle(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_set_wallpaper"));
		// Kept for the size arguments passed in onActivityResult.
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		setButton = (Button) findViewById(ResourceUtil.getViewId(this,
				"set_wallpaper_btn_set"));
		setButton.setOnClickListener(this);

		backImage = (ImageView) findViewById(ResourceUtil.getViewId(this,
				"set_wallpaper_image_back"));
		backImage.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(ResourceUtil.getViewId(this,
				"set_wallpaper_progress_wait"));
		webSocketView = (WebSocketView) findViewById(ResourceUtil.getViewId(this,
				"set_wallpaper_view_web_socket"));
		resourceList = (ListView) findViewById(ResourceUtil.getViewId(this,
				"set_wallpaper_list_resource"));

		// The selection is reset to null on every create, so the current wallpaper is selected by
		// default.
		prefs = getSharedPreferences("bgs_choose_xml",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("internal_choose_id", null);
		editor.commit();

		if (CommonUtils.isNetworkAvailable(this)) {
			online = true;

			IntentFilter filter = new IntentFilter();
			filter.addAction("download_err");

			filter.addAction("screen_web_socket_refresh");
			filter.addAction("screen_wallpaper_preview_loaded");
			filter.addAction("screen_resource_nomore");
			filter.addAction("screen_wallpaper_loaded");
			filter.addAction("screen_err_wallpaper_loaded");
			filter.addAction("screen_moving_wallpaper_setting");
			registerReceiver(receiver, filter);

			footerView = LayoutInflater.from(this).inflate(
					ResourceUtil.getLayoutId(this, "layout_footerview"), null);
			loadingView = footerView.findViewById(ResourceUtil.getViewId(this,
					"footview_layout_loading"));
			loadFailView = (TextView) footerView.findViewById(ResourceUtil.getViewId(this,
					"footview_load_fail"));
			loadFailView.setOnClickListener(this);
			adapter = new WallpaperAdapter(this,WallpaperResourceManager
					.getInstance(this).getOnlineResources());
			// The footer is added before the adapter is set below, which older ListView versions
			// require.
			resourceList.addFooterView(footerView);

			// An empty cache starts at page 1 with only the progress bar shown;
			// WallpaperLoadCallback handles this first page, and later pages use
			// WallpaperRefreshCallback.
			if (WallpaperResourceManager.getInstance(this).getOnlineResources().size() == 0) {
				page = 0;
				progressBar.setVisibility(View.VISIBLE);
				webSocketView.setVisibility(View.GONE);
				resourceList.setVisibility(View.GONE);
				// 加载资源list
				page++;
				loading = true;
				WallpaperResourceManager
						.getInstance(SetWallpaperActivity.this)
						.loadOnlinePage(page, 18,
								SetWallpaperActivity.this,
								new WallpaperLoadCallback(
										SetWallpaperActivity.this));
			} else {
				// 18 resources per page
				page = (WallpaperResourceManager.getInstance(this).getOnlineResources().size() - 1)
						/ 18 + 1;
				// Pages already held follow the formula above: 36 cached items give 35 / 18 + 1 =
				// 2, and 37 give 3, so the next loadMore asks for the following page.
				progressBar.setVisibility(View.GONE);
				webSocketView.setVisibility(View.GONE);
				resourceList.setVisibility(View.VISIBLE);
			}
			resourceList.setOnScrollListener(this);
		} else {
			online = false;
			// The receiver is registered here only when a local load is started.
			if (WallpaperResourceManager.getInstance(this).getLocalResources().size() == 0) {
				WallpaperResourceManager.getInstance(this).loadLocalResources();
				IntentFilter filter = new IntentFilter();
				filter.addAction("screensaver_local_wallpaper_loaded");
				filter.addAction("screen_moving_wallpaper_setting");
				registerReceiver(receiver, filter);
			}
			adapter = new WallpaperAdapter(this,WallpaperResourceManager
					.getInstance(this).getLocalResources());

			progressBar.setVisibility(View.GONE);
			webSocketView.setVisibility(View.GONE);
			resourceList.setVisibility(View.VISIBLE);
		}
		// Row 0 holds the picker and current-wallpaper cells; each later row shows two resources.
		resourceList.setAdapter(adapter);
		// The touch listener records the X position that onItemClick uses to tell left from right.
		resourceList.setOnTouchListener(this);
		resourceList.setOnItemClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The try also covers the case where the receiver was never registered, which makes
		// unregisterReceiver throw.
		try {
			unregisterReceiver(receiver);
			adapter.clear();
			adapter = null;
		} catch (Exception e) {
		}

		if (previewBitmap != null && !previewBitmap.isRecycled()) {
			previewBitmap.recycle();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// touchX comes from onTouch; the left half of the list gives 0 and the right half gives 1.
		int whichView = touchX < resourceList.getWidth() / 2 ? 0 : 1; // 0左1右
		// In row 0 the left cell opens the picture chooser and the right cell selects the current
		// wallpaper (null id).
		if (position == 0) {
			if (whichView == 0) {
				ScreenSaverHelper.getInstance(this).choosePicture(this);
			} else {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("internal_choose_id", null);
				editor.commit();
				selectedItem = null;
				adapter.notifyDataSetChanged();
			}
		} else {
			// Row p, cell w maps to index (p - 1) * 2 + w; for example row 3, right cell is 5. The
			// bounds check skips an empty right cell in the last row and the footer row.
			if ((position - 1) * 2 + whichView < (online ? WallpaperResourceManager.getInstance(
					this).getOnlineResources().size() : WallpaperResourceManager.getInstance(this).getLocalResources()
					.size())) {
				WallpaperResource item = (WallpaperResource) adapter
						.getItem((position - 1) * 2 + whichView);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("internal_choose_id", item.getId());
				editor.commit();
				selectedItem = item;
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(SetWallpaperActivity.this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Puts back the footer that onStop removed, only if it was actually removed.
		if (footerRemoved) {
			resourceList.addFooterView(footerView);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		TCAgent.onResume(SetWallpaperActivity.this);
		String currentPath = ScreenSaverHelper.getInstance(
				SetWallpaperActivity.this).getWallpaperPath(this);
		// Decodes the current wallpaper on every resume so the adapter's preview stays up to date.
		previewBitmap = CommonUtils.decodeBitmap(currentPath, -1, -1);

		if (adapter == null) {
			return;
		}
		adapter.setCurrentWallpaper(previewBitmap);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		ScreenSaverHelper.getInstance(SetWallpaperActivity.this).sendBundle(
				outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires whenever scrolling changes state while the last row (the footer when present) is
		// visible; the loading flag stops duplicate requests.
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			loadMore();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (null != resourceList) {
			try {
				// Records whether the footer was present so onRestart adds it back only once.
				footerRemoved = resourceList.removeFooterView(footerView);
			} catch (Exception e) {
			}
			int count = adapter.getCount();
			// Walks child indices from 1 up; indices past the visible children return null and are
			// skipped, as are rows without a holder.
			for (int i = 1; i < count; i++) {
				if (resourceList.getChildAt(i) == null
						|| resourceList.getChildAt(i).getTag() == null) {
					continue;
				}

				if (((WallpaperViewHolder) resourceList.getChildAt(i).getTag()).firstImageView != null) {
					((WallpaperViewHolder) resourceList.getChildAt(i).getTag()).firstImageView
							.setImageDrawable(null);
				}
				if (((WallpaperViewHolder) resourceList.getChildAt(i).getTag()).secondImageView != null) {
					((WallpaperViewHolder) resourceList.getChildAt(i).getTag()).secondImageView
							.setImageDrawable(null);
				}

			}

			if (null != adapter)
				adapter.releaseImages();
		}
	}

	private int touchX;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the list still handles the touch and delivers the item click.
		touchX = (int) event.getX();
		return false;
	}
}
