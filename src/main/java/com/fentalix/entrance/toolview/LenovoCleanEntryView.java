/*
 * Shows a clean button backed by a Lenovo Controller. A tap kills processes on a background thread
 * while a ring spins, and 1.5 s later LenovoCleanFinishedRunnable reads the controller's result
 * and shows it in a toast. A long press opens the controller's whitelist screen instead. Two
 * timestamps split the work: lastClickTime debounces taps, and lastCleanTime marks when the last
 * clean finished.
 */
package com.fentalix.entrance.toolview;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lenovo.safespeed.Controller;
import com.fentalix.tool.ResourceUtil;

public final class LenovoCleanEntryView extends LinearLayout {
	boolean cleaning = false;
	long lastCleanTime;
	long lastClickTime;
	ImageView cleanImage;
	ImageView spinImage;
	Controller controller;
	private View root;
	
	public LenovoCleanEntryView(Context context) {
		super(context);
		this.controller = new Controller(context);
		// init runs before any listener is attached, so the controller is ready before the first
		// tap can reach it.
		this.controller.init();
		// -1 means no clean has finished yet, so the first clean always reports its real result.
		this.lastCleanTime = -1L;		
		this.root = View.inflate(context, ResourceUtil.getLayoutId(context, "mobi_h_entrance_item_clean"), null);
		this.cleanImage = (ImageView)this.root.findViewById(ResourceUtil.getId(context, "clean_image"));
		this.spinImage = (ImageView)this.root.findViewById(ResourceUtil.getId(context, "clean_image_bg_spin"));
		addView(this.root);
		this.lastClickTime = System.currentTimeMillis();		
		this.cleanImage.setOnClickListener(new LenovoCleanClickListener(this, context));		
		this.cleanImage.setOnLongClickListener(new LenovoCleanLongClickListener(this, context));
        
        this.cleanImage.setBackgroundResource(ResourceUtil.getDrawableId(context, "image_clean"));
	}
	
	protected final void openWhitelist() {		
		this.controller.enterWhitelistActivity();
	}

	protected final void startClean(Context context) {
		// The cleaning flag blocks a second kill thread while a clean is in progress.
		if (!this.cleaning) {
			this.cleanImage.setBackgroundResource(ResourceUtil.getDrawableId(context, "image_clean_ing"));
	        // The kill runs on its own thread so the animation starts without waiting; the result
	        // is read 1500 ms later, not when the thread ends.
	        new Thread(new KillProcessRunnable(this)).start();
			RotateAnimation rotateAnim = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			rotateAnim.setInterpolator(new LinearInterpolator());
			rotateAnim.setDuration(1600L);
			rotateAnim.setFillAfter(true);			
			this.spinImage.setVisibility(VISIBLE);
			this.spinImage.startAnimation(rotateAnim);			
			this.cleaning = true;
			this.spinImage.postDelayed(new LenovoCleanFinishedRunnable(this, context), 1500L);
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		this.root = null;
		this.cleanImage = null;
		// LenovoCleanFinishedRunnable checks cleanImage for null before using the controller, so a
		// clean that ends after detach only clears the flag.
		this.controller = null;
		super.onDetachedFromWindow();
	}
}
