/*
 * Callback for a pending search in SearchResourceActivity. reset locks the search button while the
 * request runs. handleMessage ignores its text, clears the loading and searching state, unlocks
 * the button, sets pageIndex back to 0 and refreshes any existing adapter.
 */
package com.fentalix.screensaver.view.content.activity;

import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;

final class SearchCallback extends AbstractMessageHandler {
	
	private SearchResourceActivity activity;

	SearchCallback(SearchResourceActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void reset(){
		//等待协议处理期间，不可点击搜索
		activity.searchButton.setEnabled(false);
	}

	@Override
	public final void handleMessage(String text) {
		activity.showLoading(false);
		activity.isSearching = false;
		//搜索完成可再次点击搜索
		activity.searchButton.setEnabled(true);
		activity.pageIndex = 0;
		if(activity.adapter!=null){
			activity.adapter.notifyDataSetChanged();
		}
	}
}
