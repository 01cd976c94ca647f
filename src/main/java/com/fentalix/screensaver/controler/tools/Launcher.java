package com.fentalix.screensaver.controler.tools;

import android.content.Context;
import android.content.Intent;

/** Starts the app's activity whose class name is the tag. */
public final class Launcher {
	public void launch(String tag, Context host) {
		host.startActivity(new Intent().setClassName(host, tag).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
