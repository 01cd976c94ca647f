/*
 * A row with a settings label and a notice icon. refresh reads the installed versionCode and shows
 * the icon only if some key in the "screensaver" preferences is all digits and greater than that
 * code. The icon reflects the preferences only after refresh is called.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.tool.ResourceUtil;

/** The menu's 设置 row; its notice shows while a newer version is known (prefs "screensaver", by version). */
public class SettinsView extends LinearLayout {
	private ImageView notice;

	public SettinsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		TextView title = new TextView(context);
		title.setText("设置");
		title.setTextSize(18);
		addView(title);
		notice = new ImageView(context);
		notice.setImageResource(ResourceUtil.getDrawableId(context, "settings_update_notice"));
		// These LayoutParams sizes are in pixels.
		addView(notice, new LayoutParams(24, 24));
	}

	public void refresh() {
		// Stays 0 if the package lookup fails, so then any numeric key above 0 counts as newer.
		int installed = 0;
		try {
			installed = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		boolean newer = false;
		for (String version : getContext().getSharedPreferences("screensaver", Context.MODE_PRIVATE).getAll().keySet())
			newer |= version.matches("\\d+") && Integer.parseInt(version) > installed;
		notice.setVisibility(newer ? View.VISIBLE : View.GONE);
	}
}
