package com.fentalix.view.tools;

public interface SlidePanelListener {
	void onPanelClosePrepare(SlidePanel panel);

	void onPanelClosed(SlidePanel panel);

	void onPanelOpenPrepare(SlidePanel panel);

	void onPanelOpened(SlidePanel panel);

	void onPanelUpdate(int shownHeight);
}
