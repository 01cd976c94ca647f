package com.fentalix.tool.view;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import com.fentalix.tool.ResourceUtil;

/** Picks the widget of the widget player; its id goes to "widget_info"/"widgetId". */
public class DaWidgetActivity extends Activity {
	AppWidgetHost appWidgetHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_da_widget"));
		appWidgetHost = new AppWidgetHost(getApplicationContext(), 1024);
		findViewById(ResourceUtil.getViewId(this, "da_widget_pick")).setOnClickListener(new WidgetPickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != 1 || data == null)
			return;
		int widgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		if (resultCode == RESULT_OK) {
			getSharedPreferences("widget_info", MODE_PRIVATE).edit().putInt("widgetId", widgetId).commit();
			finish();
		} else if (widgetId != -1) {
			appWidgetHost.deleteAppWidgetId(widgetId);
		}
	}
}
