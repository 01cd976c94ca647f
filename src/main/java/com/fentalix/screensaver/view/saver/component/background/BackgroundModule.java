package com.fentalix.screensaver.view.saver.component.background;

import android.content.Context;

import com.fentalix.screensaver.view.saver.component.BaseImageModule;

/** The theme's background picture (the image a chosen background replaces). */
public class BackgroundModule extends BaseImageModule {
	public BackgroundModule(Context context) {
		super(context);
	}
}
