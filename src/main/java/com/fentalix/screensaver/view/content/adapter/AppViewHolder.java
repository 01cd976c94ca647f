package com.fentalix.screensaver.view.content.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of one AppGridAdapter item, kept as its tag. */
public class AppViewHolder {
	public ImageView icon;
	public TextView label;
	public CheckBox checkBox;
}
