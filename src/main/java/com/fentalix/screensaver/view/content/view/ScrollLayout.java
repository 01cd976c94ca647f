/*
 * Lays children side by side, each sized exactly to this view, and moves between them with
 * horizontal drags. onInterceptTouchEvent takes a gesture from the children only once it has moved
 * past the touch slop and more sideways than vertically. onTouchEvent then follows the finger and,
 * on release, settles on a page by the quarter-width rule. currentPage is the only page state, and
 * a bound PageShowView is redrawn when the drag ends.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/** A horizontal pager of the children its owner adds, one page each; takes only horizontal drags. */
public class ScrollLayout extends ViewGroup {
	private int currentPage;
	private float downX, downY;
	private OnPageReadyListener pageReadyListener;
	/**
	 * Package-private so PageShowView.bind can set it; null until then.
	 */
	PageShowView pageView;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setOnPageReadyListener(OnPageReadyListener listener) {
		pageReadyListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is forced to this view's exact measured size, one page each.
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Child i spans i*w to (i+1)*w. For example, width 480 puts page 2 at 960 to 1440, reached
		// by scrollTo(960, 0).
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).layout(i * (r - l), 0, (i + 1) * (r - l), b - t);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The down position is recorded here as well, because when a child takes the down,
		// onTouchEvent here never sees it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		}
		float dx = Math.abs(ev.getX() - downX);
		// Only a move can be intercepted; downs pass through, so children still get taps.
		return ev.getAction() == MotionEvent.ACTION_MOVE && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
				&& dx > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			downX = ev.getX();
		else if (ev.getAction() == MotionEvent.ACTION_MOVE)
			scrollTo((int) (currentPage * getWidth() + downX - ev.getX()), 0);
		else {
			// a drag over a quarter of the width turns the page
			float dx = downX - ev.getX();
			// On up or cancel, width 480 needs a drag over 120 px to turn the page. The page also
			// stays between 0 and the last child.
			if (dx > getWidth() / 4F && currentPage < getChildCount() - 1)
				currentPage++;
			else if (dx < -getWidth() / 4F && currentPage > 0)
				currentPage--;
			// Scrolls to the page even when it didn't change, undoing a partial drag.
			scrollTo(currentPage * getWidth(), 0);
			if (pageView != null)
				pageView.invalidate();
		}
		// Returning true keeps the rest of the gesture coming here.
		return true;
	}
}
