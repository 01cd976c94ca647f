package com.fentalix.entrance.tools;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.entry.ads.AdInfo;
import com.fentalix.controler.tools.entry.ads.AdLoader;
import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.tool.view.DaWidgetActivity;

/**
 * The music player of the lock screen: the local player, or a widget player, which needs the
 * plug-in of ad 45 and a widget (its id in "widget_info"/"widgetId").
 */
public class WidgetHelper {

	/** 0 when the plug-in is installed, 1 when not. */
	public static int checkStatus(Context context) {
		AdLoader loader = new AdLoader(context);
		loader.setAdId("45");
		AdInfo plugIn = loader.loadAdInfo();
		return plugIn != null && AppUtils.isInstalled(context, plugIn.getPackageName()) ? 0 : 1;
	}

	public static int getPlayerType(Context context) {
		return checkStatus(context);
	}

	/** Stores the choice; the widget player without a widget sends the user to pick one. */
	public static void setEnabled(Context context, boolean enabled) {
		SettingsManager.getInstance(context).putBoolean("music_widget_player", enabled);
		int widgetId = context.getSharedPreferences("widget_info", Context.MODE_PRIVATE).getInt("widgetId", -1);
		if (enabled && (widgetId == -1 || AppWidgetManager.getInstance(context).getAppWidgetInfo(widgetId) == null))
			context.startActivity(new Intent(context, DaWidgetActivity.class));
	}
}
