/*
 * Turns update broadcasts into what the main screen shows: toasts for a check's result, a dialog
 * offering a new version, and download progress in the notification MainActivity holds. It reads
 * and writes MainActivity's paused, notificationDialog, notification and notificationManager
 * fields, so those must be set before the matching broadcasts arrive.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.tool.ResourceUtil;

/** The main screen's update receiver. */
final class MainUpdateReceiver extends BroadcastReceiver {
	MainActivity activity;

	MainUpdateReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("screen_no_update")) {
			// isauto defaults to true, so the toast appears only when the sender marked the check
			// as not automatic and the screen is not paused.
			if(!activity.paused&&!intent.getBooleanExtra("isauto", true)){
				Toast.makeText(context, activity.getResources().getString(ResourceUtil.getStringId(context, "about_update_is_new")), Toast.LENGTH_SHORT).show();
				
			}
		} else if (action.equals("screen_check_uodate_fail")) {
			if(!activity.paused&&!intent.getBooleanExtra("isauto", true)){
				Toast.makeText(context, activity.getResources().getString(ResourceUtil.getStringId(context, "about_update_fail")), Toast.LENGTH_LONG).show();
			}
		} else if (action.equals("screen_has_update")) {
			if(!activity.paused){
				if(intent.getExtras()!=null&&intent.getExtras().getString("id")!=null){
					activity.notificationDialog = new MainNotificationDialog(this, context, "版本更新", intent.getExtras().getString("id"), "更新", "取消", intent);
					activity.notificationDialog.show();
				}
			}
		} else if ("screen_update_progress".equals(action)) {
			if(intent.getExtras()!=null&&activity.notification!=null){
				// The text is the value extra plus a percent sign, so a value of "42" shows 42%.
				// Notification id 0 is the same one cancelled when the download ends or fails.
				activity.notification.contentView.setTextViewText(ResourceUtil.getViewId(context, "nofification_text_download"), new StringBuilder(String.valueOf(intent.getExtras().getString("value"))).append("%").toString());
				activity.notificationManager.notify(0, activity.notification);
			}
		} else if ("screen_download_end".equals(action)) {
			activity.notificationManager.cancel(0);
		} else if ("screen_update_download_err".equals(action)) {
			
			activity.notificationManager.cancel(0);
			// After a download error the notification is removed and the update is started again
			// at once.
			ScreenSaverManager.getInstance(context).startUpdate();
		}
	}
}
