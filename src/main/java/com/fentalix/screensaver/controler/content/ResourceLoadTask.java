package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;

final class ResourceLoadTask extends AbstractMessageHandler {
	private ScreenSaverContent loader;
	private final CommonResource commonResource;
	private final BgResource bgResource;
	private final String key;
	private final boolean shouldSave;
	private final boolean forceDownload;
	private final Context context;

	ResourceLoadTask(ScreenSaverContent loader, CommonResource commonResource,
			BgResource bgResource, String key, boolean shouldSave,
			boolean forceDownload, Context context) {
		this.loader = loader;
		this.commonResource = commonResource;
		this.bgResource = bgResource;
		this.key = key;
		this.shouldSave = shouldSave;
		this.forceDownload = forceDownload;
		this.context = context;
	}

	@Override
	public final void reset() {
	}

	@Override
	public final void handleMessage(String message) {
		loader.commonManager.setLockScreen(commonResource, bgResource, key,
				shouldSave, forceDownload, context);
	}
}
