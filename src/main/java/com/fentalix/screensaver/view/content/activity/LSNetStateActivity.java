package com.fentalix.screensaver.view.content.activity;

import android.view.KeyEvent;

/** Tabs 1-3 of the main screen: LSClassActivity under the tab's name. */
public class LSNetStateActivity extends LSClassActivity {

	/** As a tab, Back and Menu are the main screen's (its menu, its exit). */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) && getParent() != null)
			return getParent().onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
}
