package com.fentalix.screensaver.view.saver.component.background;

import android.content.Context;

import com.fentalix.screensaver.view.saver.component.ComponentGroup;

/** The group that holds the background's sub-layout. */
public class BackgroundGroup extends ComponentGroup {
	public BackgroundGroup(Context context) {
		super(context);
	}
}
