package com.fentalix.screensaver.view.content.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

/** The wait dialog: two views stacked; only the caller's broadcast ends it, so it can't be cancelled. */
public final class DialogFactory {
	public static Dialog createDialog(Context context, View top, View body) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(top);
		content.addView(body);
		dialog.setContentView(content);
		dialog.setCancelable(false);
		return dialog;
	}
}
