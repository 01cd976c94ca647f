/*
 * Relays the share tool's success notice for an id to the owning view's ShareCallback, passing the
 * id through unchanged.
 */
package com.fentalix.controler.tools.spread.view;

import com.fentalix.controler.tools.spread.tool.ShareSuccessCallback;

final class ShareSuccessHandler implements ShareSuccessCallback {
	
	private ShareView shareView;
	
	ShareSuccessHandler(ShareView view) {
		this.shareView = view;
	}

	@Override
	public final void onShareSucceeded(int shareId) {
		shareView.shareCallback.onShareSuccess(shareId);
	}
}
