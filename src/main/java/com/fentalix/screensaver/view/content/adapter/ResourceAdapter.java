package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;

import java.util.List;

/** The wallpaper list's other name for WallpaperAdapter. */
public class ResourceAdapter extends WallpaperAdapter {
	public ResourceAdapter(Context context, List resources) {
		super(context, resources);
	}
}
