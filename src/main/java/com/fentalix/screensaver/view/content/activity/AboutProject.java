/*
 * Builds its screen in code rather than from a layout file: a centred vertical column with the app
 * label, a version line and two buttons, each listener given this activity.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** About: the app's name and version, 检查更新 (the update page) and 推荐 (share the app). */
public class AboutProject extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		TextView name = new TextView(this);
		name.setText(getApplicationInfo().loadLabel(getPackageManager()));
		name.setTextSize(24);
		root.addView(name);
		TextView version = new TextView(this);
		try {
			// If the package lookup throws, the version view stays empty but is still added below
			// the name.
			version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
		}
		root.addView(version);
		root.addView(button("检查更新", new LookForUpdatesClickListener(this)));
		root.addView(button("推荐", new SpreadClickListener(this)));
		setContentView(root);
	}

	/**
	 * Makes a button with the given text and listener; the caller adds it to the column.
	 */
	private Button button(String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}
}
