/*
 * Turns UpdateManager callbacks into broadcasts sent from the ScreenSaverManager's application
 * context. Each broadcast carries the manager's current autoUpdate flag as isauto, so receivers
 * know which mode started the check. Only onHasUpdate also stores state: it saves the update id in
 * the "screensaver" preferences under the update's key before broadcasting.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.update.UpdateInfo;
import com.fentalix.controler.tools.update.UpdateListener;

final class ScreenUpdateListener implements UpdateListener {
	private ScreenSaverManager manager;

	ScreenUpdateListener(ScreenSaverManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onNoUpdate() {
		Intent intent = new Intent();
		intent.setAction("screen_no_update");
		intent.putExtra("isauto", manager.autoUpdate);
		manager.context.sendBroadcast(intent);
	}

	@Override
	public final void onProgress(int progress) {
		Intent intent = new Intent();
		intent.setAction("screen_update_progress");
		// Progress is sent as a string, so receivers must read it with getStringExtra, not
		// getIntExtra.
		intent.putExtra("value", progress + "");
		intent.putExtra("isauto", manager.autoUpdate);
		manager.context.sendBroadcast(intent);
	}

	@Override
	public final void onHasUpdate(UpdateInfo version) {
		android.content.SharedPreferences.Editor editor = manager.context
				.getSharedPreferences("screensaver", Context.MODE_PRIVATE).edit();
		// Concatenating with "" turns the key into a string whatever its type; a null key becomes
		// "null".
		editor.putString(version.key + "", version.id);
		// commit writes synchronously, so the id is stored before the broadcast goes out.
		editor.commit();
		Intent intent = new Intent();
		intent.setAction("screen_has_update");
		if (version.id != null)
			intent.putExtra("id", version.id);
		if (version.value != null)
			intent.putExtra("value", version.value);
		intent.putExtra("isauto", manager.autoUpdate);
		manager.context.sendBroadcast(intent);
	}

	@Override
	public final boolean shouldUpdate(int mainVersion, int subVersion) {
		// Asks for an update only when the second version is higher and not zero. For example, 3
		// and 5 gives true, 5 and 3 gives false, and -1 and 0 gives false because zero is
		// excluded.
		return mainVersion < subVersion && 0 != subVersion;
	}

	@Override
	public final void onDownloadEnd() {
		Intent intent = new Intent();
		intent.setAction("screen_download_end");
		intent.putExtra("isauto", manager.autoUpdate);
		manager.context.sendBroadcast(intent);
	}

	@Override
	public final void onDownloadError() {
		Intent intent = new Intent();
		intent.setAction("screen_update_download_err");
		intent.putExtra("isauto", manager.autoUpdate);
		manager.context.sendBroadcast(intent);
	}

	@Override
	public final void onCheckFailed() {
		Intent intent = new Intent();
		intent.setAction("screen_check_uodate_fail");
		intent.putExtra("isauto", manager.autoUpdate);
		manager.context.sendBroadcast(intent);
	}
}
