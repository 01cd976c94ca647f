/*
 * A title-less dialog built in code: an ad slot, a confirmation message, and three equal-width
 * buttons. Callers use show(activity, adView, shareUrl), which swaps in the ad view and stores the
 * activity and URL that the share button uses later. Every button dismisses first. Share then
 * hands the URL to the share manager, exit calls the subclass's onConfirmExit, and the third
 * button only dismisses.
 */
package com.fentalix.screensaver.view.content.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.spread.ShareManager;
import com.fentalix.controler.tools.spread.factory.ShareDataFactory;

/** The exit dialog: an ad view (replaced on each show), then 分享 (the app's link), 退出 and 取消. */
public abstract class ShareExitDialog extends Dialog implements View.OnClickListener {
	private FrameLayout adLayout;
	private Button share, exit;
	private Activity activity;
	private String shareUrl;

	public ShareExitDialog(Context context) {
		super(context);
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		adLayout = new FrameLayout(context);
		root.addView(adLayout);
		TextView message = new TextView(context);
		message.setText("确定要退出吗？");
		message.setPadding(32, 24, 32, 24);
		root.addView(message);
		LinearLayout buttons = new LinearLayout(context);
		share = button(buttons, "分享");
		exit = button(buttons, "退出");
		// No field holds this button, so its click matches neither share nor exit and only
		// dismisses.
		button(buttons, "取消");
		root.addView(buttons);
		setContentView(root);
	}

	private Button button(LinearLayout buttons, String text) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(this);
		// Zero width with weight 1 splits the row equally among the three buttons.
		buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	public void show(Activity activity, View adView, String shareUrl) {
		this.activity = activity;
		this.shareUrl = shareUrl;
		// Clearing first keeps at most one ad view; a null adView leaves the slot empty. The ad
		// view must not already have a parent, or addView throws.
		adLayout.removeAllViews();
		if (adView != null)
			adLayout.addView(adView);
		show();
	}

	@Override
	public void onClick(View v) {
		// Dismissed before acting, so the dialog is gone even if onConfirmExit finishes the
		// activity.
		dismiss();
		if (v == share)
			ShareManager.getInstance(activity).share(new ShareDataFactory(activity.getApplicationContext()).create("share_weixin_web", shareUrl), 1, false, 0);
		else if (v == exit)
			onConfirmExit();
	}

	/**
	 * Subclasses decide what exiting does.
	 */
	public abstract void onConfirmExit();
}
