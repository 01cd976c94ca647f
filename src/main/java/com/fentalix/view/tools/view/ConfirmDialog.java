package com.fentalix.view.tools.view;

import android.content.Context;

/** CommonDialog's two-button form under another name. */
public abstract class ConfirmDialog extends CommonDialog {
	public ConfirmDialog(Context context, String title, String content, String positiveText, String negativeText) {
		super(context, title, content, positiveText, negativeText);
	}
}
