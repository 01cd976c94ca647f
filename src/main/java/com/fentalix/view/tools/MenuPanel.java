package com.fentalix.view.tools;

import android.view.View;

/** The main screen's side menu: toggle() slides the content right by the menu's width, or back. */
public class MenuPanel {
	public int animationDuration;
	private View content;
	private View menu;
	private OnPanelListener listener;
	private boolean open;

	public void init(View content, View menu) {
		this.content = content;
		this.menu = menu;
	}

	public void setOnPanelListener(OnPanelListener listener) {
		this.listener = listener;
	}

	public void toggle() {
		open = !open;
		final boolean opened = open;
		content.animate().translationX(opened ? menu.getWidth() : 0).setDuration(animationDuration).withEndAction(new Runnable() {
			public void run() {
				if (listener == null)
					return;
				if (opened)
					listener.onPanelOpened(MenuPanel.this);
				else
					listener.onPanelClosed(MenuPanel.this);
			}
		});
	}
}
