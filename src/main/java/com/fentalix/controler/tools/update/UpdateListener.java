/*
 * Callbacks for an update check and APK download; shouldUpdate decides between onHasUpdate and
 * onNoUpdate.
 */
package com.fentalix.controler.tools.update;

public interface UpdateListener {
	void onNoUpdate();

	void onProgress(int percent);

	void onHasUpdate(UpdateInfo info);

	boolean shouldUpdate(int localVersion, int serverVersion);

	void onDownloadEnd();

	void onDownloadError();

	void onCheckFailed();
}
