/*
 * Shows a long toast with the manager's context, wrapped as a Runnable so it can be posted to a
 * main-thread handler.
 */
package com.fentalix.screensaver.controler.content;

import android.widget.Toast;

final class SetWallpaperFailedToast implements Runnable {

	private ContentManager owner;

	SetWallpaperFailedToast(ContentManager manager) {
		owner = manager;
	}

	@Override
	public final void run() {
		Toast.makeText(owner.context, "壁纸设置失败,请重试", Toast.LENGTH_LONG).show();
	}
}
