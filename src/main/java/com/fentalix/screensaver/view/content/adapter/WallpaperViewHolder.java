package com.fentalix.screensaver.view.content.adapter;

import android.widget.ImageView;

/** The two pictures of a wallpaper row. */
public class WallpaperViewHolder {
	public ImageView firstImageView;
	public ImageView secondImageView;
}
