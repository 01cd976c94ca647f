package com.fentalix.tool.view;

import android.content.Context;
import android.widget.LinearLayout;

/** The music panel in the lock's shortcut bar. */
public class DefaultView extends LinearLayout {
	private OnViewChangeListener listener;

	/** Hears when the panel's shown state changes. */
	public interface OnViewChangeListener {
		void onViewChanged();
	}

	public DefaultView(Context context) {
		super(context);
	}

	public void setViewVisibility(int visibility) {
		setVisibility(visibility);
	}

	public void setListener(OnViewChangeListener listener) {
		this.listener = listener;
	}

	public void resume() {
	}

	public void pause() {
	}

	public void reset() {
	}
}
