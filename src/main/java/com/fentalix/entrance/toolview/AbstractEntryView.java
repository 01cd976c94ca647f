/*
 * Builds a tool-entry icon that fills its layout and hands clicks, long presses and cleanup to
 * subclass hooks. The constructor calls init before applyIcon, so a subclass creates its tool
 * before the icon reads that tool's state.
 */
package com.fentalix.entrance.toolview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 快捷工具入口的基类：一个可点击、可长按的图标
 */
public abstract class AbstractEntryView extends LinearLayout {
	/**
	 * Set at construction, so ItemClickListener ignores any click in the first 1500 ms; after that
	 * it holds the time of the last accepted click.
	 */
	long lastClickTime;
	private ImageView icon;
	
	private LinearLayout root;

	protected final ImageView getIcon() {
		return icon;
	}

	public AbstractEntryView(Context context) {
		super(context);
		// Runs inside the subclass's super call, before the subclass's field initialisers and
		// constructor body; a field initialiser in a subclass would overwrite whatever init
		// stored.
		init(context);
		root = this;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		icon = new ImageView(context);
		icon.setLayoutParams(params);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		root.addView(icon);

		this.lastClickTime = System.currentTimeMillis();
		this.icon.setOnClickListener(new ItemClickListener(this, context));

		this.icon.setOnLongClickListener(new ItemLongClickListener(this, context));

		applyIcon(icon, context);
	}

	protected abstract void onItemClick(Context context);

	protected abstract void applyIcon(ImageView icon, Context context);

	protected abstract void onLongPress();

	protected abstract void release();

	protected abstract void init(Context context);

	@Override
	protected void onDetachedFromWindow() {
		this.root = null;
		this.icon = null;
		// The views are dropped before release runs, so subclasses must not touch the icon in
		// release.
		release();
		super.onDetachedFromWindow();
	}
}
