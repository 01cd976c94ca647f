package com.fentalix.view.tools;

public interface OnPanelListener {
	void onPanelClosed(MenuPanel panel);

	void onPanelOpened(MenuPanel panel);
}
