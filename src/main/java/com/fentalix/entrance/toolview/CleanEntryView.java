/*
 * Shows a clean button. A tap kills background apps, spins a ring and, after 1.5 s, reports how
 * much the memory total changed. startClean sets the cleaning flag and posts a
 * CleanFinishedRunnable, which clears the flag, restores the icons and shows a toast.
 * CleanClickListener debounces taps and CleanLongClickListener handles long presses. The helper
 * classes reach the package-private fields directly.
 */
package com.fentalix.entrance.toolview;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentalix.screensaver.view.content.utils.MemoryHelper;
import com.fentalix.tool.ResourceUtil;

public final class CleanEntryView extends LinearLayout {
	/**
	 * Guards startClean so a second clean cannot begin before CleanFinishedRunnable clears the
	 * flag.
	 */
	boolean cleaning = false;
	/**
	 * Read and written by CleanClickListener for its 1500 ms debounce; it starts at construction
	 * time.
	 */
	long lastCleanTime;
	ImageView spinImage;
	ImageView cleanImage;
	MemoryHelper cleaner = new MemoryHelper();
	
	public CleanEntryView(Context context) {
		super(context);
		// Inflated with no parent and then added, so this view is the root's only container.
		View root = View.inflate(context, ResourceUtil.getLayoutId(context, "mobi_h_entrance_item_clean"), null);
		this.cleanImage = (ImageView)root.findViewById(ResourceUtil.getId(context, "clean_image"));
		this.spinImage = (ImageView)root.findViewById(ResourceUtil.getId(context, "clean_image_bg_spin"));
		addView(root);
		this.lastCleanTime = System.currentTimeMillis();
		
		this.cleanImage.setOnClickListener(new CleanClickListener(this, context));
        
        this.cleanImage.setOnLongClickListener(new CleanLongClickListener(this, context));
        
        this.cleanImage.setBackgroundResource(ResourceUtil.getDrawableId(context, "image_clean"));
	}
	
	@SuppressWarnings("static-method")
	protected static void reset() {
				
	}

	protected final void startClean(Context context) {
		if (!this.cleaning) {
			this.cleanImage.setBackgroundResource(ResourceUtil.getDrawableId(context, "image_clean_ing"));
			// The ring spins around its own center.
			RotateAnimation rotateAnim = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			rotateAnim.setInterpolator(new LinearInterpolator());
			rotateAnim.setDuration(1600L);
			rotateAnim.setFillAfter(true);			
			this.spinImage.setVisibility(VISIBLE);
			this.spinImage.startAnimation(rotateAnim);
			// Taken before the apps are killed, so CleanFinishedRunnable can compare it with the
			// total it reads 1500 ms later.
			long memoryBefore = MemoryHelper.getTotalMemory();
	        MemoryHelper.killBackgroundApps(context);	        
			this.cleaning = true;
			// Fires at 1500 ms, before the 1600 ms rotation completes one turn; the runnable stops
			// the animation at that point.
			this.spinImage.postDelayed(new CleanFinishedRunnable(this, context, memoryBefore), 1500L);
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		// CleanFinishedRunnable checks cleanImage for null, so a clean that finishes after detach
		// only clears the flag.
		this.cleanImage = null;
		this.cleaner = null;
		super.onDetachedFromWindow();
	}
}
