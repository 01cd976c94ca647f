/*
 * Listener told of a share id when clicked and when sharing succeeds.
 */
package com.fentalix.controler.tools.spread.view;

public interface ShareCallback {
	
	public void onClick(final int id);
	
	public void onShareSuccess(final int id);
}
