/*
 * Ends a Lenovo clean. It clears the flag, restores the icon, builds a toast from the controller's
 * kill result and records the finish time that the next clean checks.
 */
package com.fentalix.entrance.toolview;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Toast;

import com.fentalix.tool.ResourceUtil;

final class LenovoCleanFinishedRunnable implements Runnable {
	private LenovoCleanEntryView view;
	private final Context context;
	
	LenovoCleanFinishedRunnable(LenovoCleanEntryView view, Context context) {
		this.view = view;
		this.context = context;
	}
	
	@Override
	public final void run() {
		this.view.cleaning = false;
		if (this.view.cleanImage != null) {
			this.view.cleanImage.setBackgroundResource(ResourceUtil.getDrawableId(this.context, "image_clean"));
			String text = null;
			// Index 0 is shown as the number of apps, and index 1 is passed as a size to
			// Formatter.formatFileSize, which formats a byte count.
			final int[] numbers = this.view.controller.getKillingProcessResult();
			// A clean that finishes within 10 s of the previous one shows the best-state text
			// whatever was killed. For example, finishes at 0 s and 8 s give the message, while 0
			// s and 12 s give the real counts.
			if (this.view.lastCleanTime != -1L && System.currentTimeMillis() - this.view.lastCleanTime <= 10000L) {				
				text = "手机已清理至最佳状态";
				// These writes go into the array the controller returned.
				numbers[0] = 0;
				numbers[1] = 0;
			} else if (numbers[0] == 0 && numbers[1] == 0) {
				text = "手机已清理至最佳状态";
			} else {
				String memory = Formatter.formatFileSize(this.context, numbers[1]);
				text = "清理应用" + numbers[0] + "个 内存" + memory;				
			}
			
			// Stamped on every finish, including the 10 s case, so cleans spaced less than 10 s
			// apart keep showing the best-state text.
			this.view.lastCleanTime = System.currentTimeMillis();
			this.view.spinImage.clearAnimation();
			this.view.spinImage.setVisibility(View.GONE);
			Toast.makeText(this.context, text, Toast.LENGTH_SHORT).show();
		}
	}
}
