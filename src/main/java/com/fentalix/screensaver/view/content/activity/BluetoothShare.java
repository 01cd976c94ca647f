package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.os.Bundle;

import com.fentalix.da.wrapper.AdPlatform;

/** Starts the ad platform (its points and white-user config) and closes; it shows nothing. */
public class BluetoothShare extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdPlatform.getInstance(this).init(new AdInitListener(this));
		finish();
	}
}
