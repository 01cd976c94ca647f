package com.fentalix.controler.tools.spread.bean;

/** What is shared: a title and the text. */
public class ShareData {
	public final String title;
	public final String text;

	public ShareData(String title, String text) {
		this.title = title;
		this.text = text;
	}
}
