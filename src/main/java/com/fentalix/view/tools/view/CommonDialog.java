/*
 * Builds a dialog's title, text and buttons in code. The positive button is always added, and the
 * negative one only when negativeText is not null. Each button calls its abstract event, and the
 * subclass must dismiss the dialog there.
 */
package com.fentalix.view.tools.view;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title, a text and one or two buttons. The buttons call positiveEvent and negativeEvent, which
 * close the dialog themselves (dismiss).
 */
public abstract class CommonDialog extends BaseDialog {

	public CommonDialog(Context context, String title, String content, String positiveText) {
		this(context, title, content, positiveText, null);
	}

	public CommonDialog(Context context, String title, String content, String positiveText, String negativeText) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// Padding in raw pixels, not dp.
		root.setPadding(32, 24, 32, 16);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(20);
		root.addView(titleView);
		TextView contentView = new TextView(context);
		contentView.setText(content);
		contentView.setPadding(0, 16, 0, 16);
		root.addView(contentView);
		LinearLayout buttons = new LinearLayout(context);
		root.addView(buttons);
		// Zero width with equal weights makes one or two buttons share the row evenly.
		buttons.addView(button(context, positiveText, true), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		if (negativeText != null)
			buttons.addView(button(context, negativeText, false), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		setContentView(root);
	}

	private Button button(Context context, String text, final boolean positive) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The captured flag decides which abstract event the button fires.
				if (positive)
					positiveEvent();
				else
					negativeEvent();
			}
		});
		return button;
	}

	public abstract void negativeEvent();

	public abstract void positiveEvent();
}
