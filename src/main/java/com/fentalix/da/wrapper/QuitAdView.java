package com.fentalix.da.wrapper;

import android.view.View;

/** The platform's ad view for the exit dialog. */
public class QuitAdView {
	private View view;

	public void setView(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}
}
