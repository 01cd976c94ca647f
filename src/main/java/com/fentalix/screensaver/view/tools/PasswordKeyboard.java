package com.fentalix.screensaver.view.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Number pad: child 0 shows the digits, child 1 holds the keys 0-9 and delete, child 2 is the
 * submit key. A password has LENGTH digits; onComplete fires when the last one is typed. Without
 * the submit key (the lock's pad) the next digit then starts a new try.
 */
public class PasswordKeyboard extends LinearLayout implements View.OnClickListener {
	static final int LENGTH = 4;
	private static final String[] KEYS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "删除", "0" };
	private TextView inputText;
	private Button submitButton;
	private StringBuilder input = new StringBuilder();
	private OnPasswordListener listener;

	public PasswordKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inputText = new TextView(context);
		inputText.setGravity(Gravity.CENTER);
		inputText.setTextSize(28);
		addView(inputText);
		LinearLayout keys = new LinearLayout(context);
		keys.setOrientation(VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < KEYS.length; i++) {
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				keys.addView(row);
			}
			Button key = new Button(context);
			key.setText(KEYS[i]);
			key.setTag(KEYS[i]);
			key.setOnClickListener(this);
			row.addView(key, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(keys);
		submitButton = new Button(context);
		submitButton.setText("确定");
		submitButton.setTag("submit");
		submitButton.setOnClickListener(this);
		submitButton.setEnabled(false);
		addView(submitButton);
	}

	public void setOnPasswordListener(OnPasswordListener listener) {
		this.listener = listener;
	}

	public void setInputVisible(boolean visible) {
		inputText.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	public void setSubmitEnabled(boolean enabled) {
		submitButton.setEnabled(enabled);
	}

	public void clear() {
		input.setLength(0);
		inputText.setText("");
	}

	@Override
	public void onClick(View v) {
		String key = (String) v.getTag();
		if ("submit".equals(key)) {
			// Only a whole password can be submitted.
			if (input.length() == LENGTH && listener != null)
				listener.onSubmit(input.toString());
			return;
		}
		if ("删除".equals(key)) {
			if (input.length() > 0)
				input.deleteCharAt(input.length() - 1);
		} else if (input.length() < LENGTH) {
			input.append(key);
			if (input.length() == LENGTH && listener != null) {
				inputText.setText(input);
				listener.onComplete(input.toString());
				if (!submitButton.isEnabled())
					clear();
				return;
			}
		}
		inputText.setText(input);
	}
}
