package com.fentalix.screensaver.view.saver.component.unlock;

import android.content.Context;

import com.fentalix.screensaver.view.saver.BaseScreenActivity;
import com.fentalix.screensaver.view.saver.component.BaseImageModule;

/** The unlock target: a drag released inside it unlocks (the layout calls unlock). */
public class UnlockModule extends BaseImageModule {
	public UnlockModule(Context context) {
		super(context);
	}

	/** A plain unlock (no intent); the layout then takes no more touches. */
	public void unlock() {
		if (getContext() instanceof BaseScreenActivity)
			((BaseScreenActivity) getContext()).onPostUnlock(null);
		if (getParent() instanceof android.view.View)
			((android.view.View) getParent()).setEnabled(false);
	}
}
