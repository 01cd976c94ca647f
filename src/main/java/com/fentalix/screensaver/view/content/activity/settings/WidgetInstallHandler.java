/*
 * Updates MusicPlugIn's views when the plug-in download ends. Message 3 swaps localLayout for
 * sureLayout. Message 4 only changes the text and shows a toast, leaving the layouts as they were.
 * Other message numbers are ignored.
 */
package com.fentalix.screensaver.view.content.activity.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/** The plug-in download's end in MusicPlugIn: 3 done, 4 failed. */
final class WidgetInstallHandler extends Handler {
	private MusicPlugIn activity;

	WidgetInstallHandler(MusicPlugIn activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 3) {
			activity.installText.setText("插件已下载，请安装");
			Toast.makeText(activity, "插件下载完成", Toast.LENGTH_SHORT).show();
			activity.localLayout.setVisibility(View.GONE);
			activity.sureLayout.setVisibility(View.VISIBLE);
		} else if (msg.what == 4) {
			activity.installText.setText("重新下载插件");
			Toast.makeText(activity, "插件下载失败", Toast.LENGTH_SHORT).show();
		}
	}
}
