package com.fentalix.controler.tools.spread.model;

import android.graphics.Bitmap;

import com.fentalix.controler.tools.spread.bean.ShareData;

/** A shared theme: its title, the text, and its picture when it has one. */
public class SpreadItem extends ShareData {
	private Bitmap icon;

	public SpreadItem(String title, String text) {
		super(title, text);
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
}
