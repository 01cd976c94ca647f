/*
 * Passes a selected share id to the view's share tool with its title and content, then notifies
 * the view's optional callback.
 */
package com.fentalix.controler.tools.spread.view;

final class ShareClickHandler implements ShareClickCallback {
	
	private ShareView shareView;
	
	ShareClickHandler(ShareView view) {
		this.shareView = view;
	}
	
	@Override
	public final void onItemSelected(int shareId) {
		shareView.shareTool.share(shareId, shareView.shareTitle, shareView.shareContent);
		if (shareView.shareCallback != null) {
			shareView.shareCallback.onClick(shareId);
		}
	}
}
