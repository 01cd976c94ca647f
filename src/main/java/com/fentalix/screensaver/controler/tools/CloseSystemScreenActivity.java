package com.fentalix.screensaver.controler.tools;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fentalix.tool.ResourceUtil;

/**
 * Shown on top of the system's lock settings: the steps that turn the system lock screen off
 * (extra "message"). A click on its button closes it.
 */
public class CloseSystemScreenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "layout_close_system_screen"));
		((TextView) findViewById(ResourceUtil.getViewId(this, "close_system_screen_text_message"))).setText(getIntent().getStringExtra("message"));
		findViewById(ResourceUtil.getViewId(this, "close_system_text_btn")).setOnClickListener(new CloseSystemClickListener(this));
	}
}
