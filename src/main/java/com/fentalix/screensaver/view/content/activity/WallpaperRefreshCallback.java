/*
 * Refresh callback for SetWallpaperActivity that makes the same view changes as the load callback.
 * It calls notifyDataSetChanged without a null check, so activity.adapter must already have been
 * created by an earlier load.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;

final class WallpaperRefreshCallback extends AbstractMessageHandler{
	
	private SetWallpaperActivity activity;

	WallpaperRefreshCallback(SetWallpaperActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void reset(){
		activity.resourceList.setEnabled(false);
	}

	@Override
	public final void handleMessage(String text) {
		activity.showLoading(false);
		activity.progressBar.setVisibility(View.GONE);
		activity.webSocketView.setVisibility(View.GONE);
		activity.resourceList.setVisibility(View.VISIBLE);
		activity.adapter.notifyDataSetChanged();
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.loadFailView.setVisibility(View.GONE);
		activity.resourceList.setEnabled(true);
	}
}
