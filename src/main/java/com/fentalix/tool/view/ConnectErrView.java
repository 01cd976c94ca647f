package com.fentalix.tool.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A message with a settings and a cancel button; the subclass fills them and takes the clicks. */
public abstract class ConnectErrView extends LinearLayout implements View.OnClickListener {
	private final Button settingButton;

	public ConnectErrView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setPadding(32, 32, 32, 16);
		TextView message = new TextView(context);
		settingButton = new Button(context);
		Button cancelButton = new Button(context);
		LinearLayout buttons = new LinearLayout(context);
		buttons.addView(settingButton);
		buttons.addView(cancelButton);
		addView(message);
		addView(buttons);
		settingButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		initViews(message, settingButton, cancelButton);
	}

	public void onClick(View v) {
		if (v == settingButton)
			onSettingClick();
		else
			onCancelClick();
	}

	public abstract void onNetworkChange(boolean isWifi);

	public abstract void onCancelClick();

	public abstract void initViews(TextView message, Button settingButton, Button cancelButton);

	public abstract void onSettingClick();
}
