/*
 * Message handler that ScreenSaverContent.setWallpaper passes to loadBigPicture. It keeps the set
 * arguments until the background download finishes, then sets the wallpaper through the owner's
 * CommonResourceManager.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;

final class WallpaperSetCallback extends AbstractMessageHandler {
	private ScreenSaverContent owner;
	private final CommonResource commonResource;
	private final BgResource bgResource;
	private final String abstractJson;
	private final Context context;

	WallpaperSetCallback(ScreenSaverContent screenSaverContent,
                      CommonResource commonResource, BgResource bgResource,
                      String abstractJson, Context context) {
	    owner = screenSaverContent;
	    this.commonResource = commonResource;
	    this.bgResource = bgResource;
	    this.abstractJson = abstractJson;
	    this.context = context;
    }

	@Override
	public final void reset() {

	}

    @Override
    public final void handleMessage(String msg) {
        owner.commonManager.setWallpaper(commonResource, bgResource, abstractJson, context);
    }
}
