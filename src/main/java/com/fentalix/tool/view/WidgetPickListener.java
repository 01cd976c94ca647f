/*
 * On tap, opens the system app widget picker with a widget id newly allocated from the activity's
 * appWidgetHost. The picker's answer comes back to the activity under request code 1.
 */
package com.fentalix.tool.view;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

	final class WidgetPickListener implements OnClickListener {
		private DaWidgetActivity activity;
		WidgetPickListener(DaWidgetActivity activity){
		    this.activity = activity;	
		}

		@Override
		public final void onClick(View v) {
			// 弹出小部件选择窗口
			Intent picker = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
			picker.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					activity.appWidgetHost.allocateAppWidgetId());
			activity.startActivityForResult(picker, 1);
		}
	}
