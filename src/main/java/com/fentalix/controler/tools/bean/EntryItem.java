package com.fentalix.controler.tools.bean;

/** One of the app's web pages: its title and address. */
public class EntryItem {
	private final String title;
	private final String showUri;

	public EntryItem(String title, String showUri) {
		this.title = title;
		this.showUri = showUri;
	}

	public String getTitle() {
		return title;
	}

	public String getShowUri() {
		return showUri;
	}
}
