/*
 * Ends a clean started by CleanEntryView. It clears the cleaning flag, restores the icon, hides
 * the spinner and shows a toast with either the memory difference or a best-state message.
 */
package com.fentalix.entrance.toolview;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.fentalix.screensaver.view.content.utils.MemoryHelper;
import com.fentalix.tool.ResourceUtil;

final class CleanFinishedRunnable implements Runnable {
	private CleanEntryView view;
	private final Context context;
	private final long memoryBefore;
	
	CleanFinishedRunnable(CleanEntryView view, Context context, long memoryBefore) {
		this.view = view;
		this.context = context;
		this.memoryBefore = memoryBefore;
	}
	
	@Override
	public final void run() {
		// Cleared first, outside the null check, so a detached view still accepts a new clean.
		this.view.cleaning = false;
		if (this.view.cleanImage != null) {
			this.view.cleanImage.setBackgroundResource(ResourceUtil.getDrawableId(this.context, "image_clean"));
			this.view.spinImage.clearAnimation();
			this.view.spinImage.setVisibility(View.GONE);
			
			Long memoryAfter = MemoryHelper.getTotalMemory();
	        // The difference is divided by 1024 with integer division and made positive. A change
	        // of 20480 gives 20, shown as 20M; a change of 11263 gives 10, which is not above 10,
	        // so the best-state message shows.
	        Long freed = Math.abs((memoryAfter - memoryBefore) / 1024L);
	        if (freed > 10L) {
	        	Toast.makeText(context, "清理了" + freed + "M内存", Toast.LENGTH_SHORT).show();
	        } else {        
	        	Toast.makeText(context, "手机已清理至最佳状态", Toast.LENGTH_SHORT).show();
	        }
		}
	}
}
