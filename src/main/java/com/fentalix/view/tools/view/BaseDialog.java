package com.fentalix.view.tools.view;

import android.app.Dialog;
import android.content.Context;

/** The base of the app's dialogs. */
public class BaseDialog extends Dialog {
	public BaseDialog(Context context) {
		super(context);
	}
}
