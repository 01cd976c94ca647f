/*
 * Holds everything that one setLockScreen call needs and makes that call when its message arrives,
 * using the commonManager of the given ScreenSaverContent.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;

final class LockScreenSetCallback extends AbstractMessageHandler {
	private ScreenSaverContent content;
	private final CommonResource commonResource;
	private final BgResource bgResource;
	private final String abstractJson;
	private final boolean determineDownload;
	private final boolean showAD;
	private final Context context;

	LockScreenSetCallback(ScreenSaverContent content, CommonResource commonResource,
			BgResource bgResource, String abstractJson, boolean determineDownload,
			boolean showAD, Context context) {
		this.content = content;
		this.commonResource = commonResource;
		this.bgResource = bgResource;
		this.abstractJson = abstractJson;
		this.determineDownload = determineDownload;
		this.showAD = showAD;
		this.context = context;
	}

	/**
	 * Nothing is kept between messages, so reset has nothing to clear.
	 */
	@Override
	public final void reset() {
	}

	/**
	 * The message text is ignored; every message repeats the same call with the stored arguments.
	 */
	@Override
	public final void handleMessage(String message) {
		content.commonManager.setLockScreen(commonResource, bgResource, abstractJson,
				determineDownload, showAD, context);
	}
}
