/*
 * Shows an action list for a resource. Set-as-wallpaper is always offered. Delete is offered only
 * when the resource is cached and not from assets, and deleting also closes the activity. Because
 * the list length varies, index 1 means delete only in the longer list; in the shorter one it is
 * cancel.
 */
package com.fentalix.screensaver.view.content.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenSaverContent;

/** The detail's 更多: 设为壁纸, 删除 (a downloaded theme; the detail closes), 取消. */
public final class ResourceActionDialog {
	public static void show(final Activity activity, final CommonResource resource) {
		final ScreenSaverContent content = ScreenSaverContent.getInstance(activity);
		final boolean downloaded = content.isCommonCached(resource) && !resource.isIsAssets();
		String[] actions = downloaded ? new String[] { "设为壁纸", "删除", "取消" } : new String[] { "设为壁纸", "取消" };
		new AlertDialog.Builder(activity).setItems(actions, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 is set-as-wallpaper in both lists.
				if (which == 0) {
					content.setWallpaper(resource, null, null, activity);
				} else if (downloaded && which == 1) {
					content.deleteCommon(resource);
					activity.finish();
				}
			}
		}).show();
	}
}
