/*
 * Callback for loading favourite wallpapers in SetWallpaperActivity. reset disables the list while
 * loading, and handleMessage hides the progress and web views, shows the list and enables it
 * again.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

import com.fentalix.screensaver.controler.content.ScreenSaverContent;
import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;
import com.fentalix.screensaver.view.content.adapter.WallpaperAdapter;

final class WallpaperLoadCallback extends AbstractMessageHandler {
	
	private SetWallpaperActivity activity;

	WallpaperLoadCallback(SetWallpaperActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void reset() {
		activity.resourceList.setEnabled(false);
	}

	@Override
	public final void handleMessage(String text) {
		activity.progressBar.setVisibility(View.GONE);
		activity.webSocketView.setVisibility(View.GONE);
		activity.resourceList.setVisibility(View.VISIBLE);
		// The first load creates the adapter over the favourites list and attaches it; later loads
		// only notify the existing adapter.
		if(activity.adapter!=null){
			activity.adapter.notifyDataSetChanged();
		}else{
			activity.adapter = new WallpaperAdapter(activity, ScreenSaverContent.getInstance(activity).getFavorites());
			activity.resourceList.setAdapter(activity.adapter);
		}
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.loadFailView.setVisibility(View.GONE);
		activity.showLoading(false);
		activity.resourceList.setEnabled(true);
	}
}
