package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Shown when a list's first page fails; a tap asks the list to load again ("screen_web_socket_refresh"). */
public class WebSocketView extends LinearLayout implements View.OnClickListener {
	public WebSocketView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		TextView retry = new TextView(context);
		retry.setText("网络不给力，点击重试");
		addView(retry);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		getContext().sendBroadcast(new Intent("screen_web_socket_refresh").setPackage(getContext().getPackageName()));
	}
}
