package com.fentalix.screensaver.controler.content;

import android.content.Context;
import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;

/**
 * Handler passed to loadBigPicture. It applies the wallpaper once the background download ends.
 */
final class ScreenSetCallback extends AbstractMessageHandler {
	private ScreenSaverContent owner;
	private final CommonResource commonResource;
	private final BgResource bgResource;
	private final String tag;
	private final Context context;

	ScreenSetCallback(ScreenSaverContent screenSaverContent,
                      CommonResource r, BgResource resource,
                      String s, Context context) {
	    owner = screenSaverContent;
	    this.commonResource = r;
	    this.bgResource = resource;
	    this.tag = s;
	    this.context = context;
    }

	@Override
	public final void reset() {

	}

    /**
     * msg is ignored, so both the success message and the null failure message lead to
     * setWallpaper.
     */
    @Override
    public final void handleMessage(String msg) {
        owner.commonManager.setWallpaper(commonResource, bgResource, tag, context);
    }
}
