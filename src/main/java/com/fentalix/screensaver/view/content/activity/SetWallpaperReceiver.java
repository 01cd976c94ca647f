/*
 * Reacts to wallpaper broadcasts on behalf of SetWallpaperActivity by writing its fields and views
 * directly. A "-10" download_err undoes the page step and shows a retry view, while a refresh
 * broadcast restores the loading state and retries. The wallpaper-loaded and error events finish
 * the wait that the set button started, and the setting event refreshes the preview.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fentalix.controler.tools.entry.util.CommonUtils;
import com.fentalix.screensaver.controler.content.ScreenSaverHelper;
import com.fentalix.screensaver.controler.content.WallpaperResourceManager;
import com.fentalix.tool.ResourceUtil;

class SetWallpaperReceiver extends BroadcastReceiver {
	private SetWallpaperActivity activity;

	SetWallpaperReceiver(SetWallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// Only the "-10" value is handled; any other download error is ignored.
		if (action.equals("download_err")) {
			if (intent.getStringExtra("value") == null || !"-10".equals(intent.getExtras().getString(
					"value"))) {
				return;
			} else {
				activity.loading = false;
				// Undoes loadMore's increment so the next attempt requests the same page.
				activity.page--;
				// With nothing loaded yet, the retry view replaces the list; otherwise the footer
				// switches to its tappable fail text.
				if (WallpaperResourceManager.getInstance(context).getOnlineResources().size() == 0) {
					activity.progressBar.setVisibility(View.GONE);
					activity.webSocketView.setVisibility(View.VISIBLE);
					activity.resourceList.setVisibility(View.GONE);
				} else {
					activity.progressBar.setVisibility(View.GONE);
					activity.webSocketView.setVisibility(View.GONE);
					activity.resourceList.setVisibility(View.VISIBLE);
					activity.loadingView.setVisibility(View.GONE);
					activity.loadFailView.setVisibility(View.VISIBLE);
				}
			}
		} else if (action.equals("screen_web_socket_refresh")) {
			// Resets the footer and progress to the loading state before retrying the page.
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.loadFailView.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.webSocketView.setVisibility(View.GONE);
			activity.loadMore();
		} else if (action.equals("screen_wallpaper_preview_loaded")) {
			activity.adapter.notifyDataSetChanged();
		} else if (action.equals("screen_resource_nomore")) {
			if (intent.getExtras().getString("value").equals("-10")) {
				Toast.makeText(
						context,
						activity.getResources().getString(
								ResourceUtil.getStringId(context, "toast_resource_hasnot_resource")), Toast.LENGTH_LONG)
						.show();
				// Shows the no-more toast and drops the footer once the server reports nothing
				// further.
				activity.resourceList.removeFooterView(activity.footerView);
			}
		} else if (action.equals("screen_wallpaper_loaded")) {
			// Only a wait started by the set button proceeds. The dialog is closed, and then "-1"
			// applies the cropped picture while any other id applies the selected item's
			// downloaded path.
			if (activity.waiting) {
				activity.waiting = false;
				activity.dialog.dismiss();
				activity.adapter.notifyDataSetChanged();

				String id = activity.prefs.getString("internal_choose_id", null);
				if (id != null && id.equals("-1")) {
					WallpaperResourceManager
							.getInstance(activity)
							.imageSet(
									ScreenSaverHelper
											.getInstance(context)
											.getCropPicturePath(),context);
				} else {
					WallpaperResourceManager.getInstance(activity).imageSet(
							activity.selectedItem.getPath(),context);
				}
			}
		} else if (action.equals("screensaver_local_wallpaper_loaded")) {
			activity.adapter.notifyDataSetChanged();
		} else if (action.equals("screen_moving_wallpaper_setting")) {
			Toast.makeText(
					context,
					activity.getResources().getString(
							ResourceUtil.getStringId(context,
									"toast_set_wallpaper_success")),
					Toast.LENGTH_LONG).show();

			// After a wallpaper is set, the preview is decoded again so the list marks the new
			// current wallpaper.
			String currentPath = ScreenSaverHelper
					.getInstance(context)
					.getWallpaperPath(context);
			activity.previewBitmap = CommonUtils.decodeBitmap(currentPath, -1, -1);

			if (activity.adapter == null) {
				return;
			}
			activity.adapter.setCurrentWallpaper(activity.previewBitmap);
			activity.adapter.notifyDataSetChanged();
		} else if (action.equals("screen_err_wallpaper_loaded")) {
			// A failed download closes the waiting dialog and reports the failure; nothing is
			// applied.
			if (activity.waiting) {
				activity.waiting = false;
				activity.dialog.dismiss();

				Toast.makeText(
						context,
						activity.getResources().getString(
								ResourceUtil.getStringId(context,
										"toast_download_wallpaper_fail")),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
