package com.fentalix.view.tools;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** The lock's fades; both end well within the 380 ms after which the next pad is shown. */
public final class ViewAnimator {
	static final long DURATION = 300;

	public static void fadeInAnimator(View v) {
		v.animate().cancel();
		v.setAlpha(0F);
		v.setVisibility(View.VISIBLE);
		v.animate().alpha(1F).setDuration(DURATION).setListener(null);
	}

	/** Fades out, then leaves the view GONE. */
	public static void fadeOutAnimator(final View v) {
		v.animate().cancel();
		v.animate().alpha(0F).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				v.setVisibility(View.GONE);
				v.setAlpha(1F);
			}
		});
	}
}
