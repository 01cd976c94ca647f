/*
 * Receives the position of the share target row the user tapped.
 */
package com.fentalix.controler.tools.spread.view;

public interface ShareClickCallback {

	public void onItemSelected(int shareId);
}
