/*
 * Builds the numeric-password unlock panel. The constructor inflates the layout and wires the
 * keyboard and the switch-unlock image. refresh reloads the stored number password and decides
 * whether the switch image shows. Each entry the keyboard reports is compared with that password:
 * a match calls the listener's onDeciphering, and a mismatch shows a long toast. refresh must run
 * before any input is checked, because password stays null until then and no entry equals null.
 */
package com.fentalix.screensaver.view.saver.extend;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.VoiceUnlockManager;
import com.fentalix.screensaver.view.tools.OnPasswordListener;
import com.fentalix.screensaver.view.tools.PasswordKeyboard;
import com.fentalix.tool.ResourceUtil;

public final class PasswordUnlockView implements OnPasswordListener {
	private Context context;
	private PasswordKeyboard keyboard;
	private View rootView;
	private ImageView changeUnlockImage;
	private String password;
	UnlockListener listener;

	public PasswordUnlockView(Context context) {
		this.context = context;
		rootView = View.inflate(context, ResourceUtil.getLayoutId(context, "layout_password"), null);
		keyboard = (PasswordKeyboard) rootView.findViewById(ResourceUtil.getId(context, "password_keyboard_main"));
		keyboard.setOnPasswordListener(this);
		keyboard.setInputVisible(false);
		changeUnlockImage = (ImageView) rootView.findViewById(ResourceUtil.getId(context, "password_keyboard_image_change_unlock"));
		changeUnlockImage.setOnClickListener(new PasswordChangeClickListener(this));
		// If setAlpha is missing on the running platform (it arrived in API 11), the Error is
		// caught and a 10 ms AlphaAnimation with fillAfter holds the third keyboard child at 0.4
		// opacity instead.
		try {
			keyboard.getChildAt(2).setAlpha(0.4F);
		} catch (Error e) {
			Animation animation = new AlphaAnimation(1.0F, 0.4F);
			animation.setDuration(10);
			animation.setFillAfter(true);
			keyboard.getChildAt(2).startAnimation(animation);
		}
	}

	public final void refresh() {
		password = SettingsManager.getInstance(context).getPassword("lock_password_number");
		String lockType = SettingsManager.getInstance(context).getString("lock_password_group");
		// The switch image appears only when voice unlock is enabled and the configured lock group
		// is not the number password, so the number panel can hand back to voice; otherwise it is
		// GONE.
		if (!"lock_password_number".equals(lockType) && VoiceUnlockManager.getInstance(context).isVoiceEnabled(context)) {
			changeUnlockImage.setVisibility(View.VISIBLE);
		} else {
			changeUnlockImage.setVisibility(View.GONE);
		}
	}

	public final void setListener(UnlockListener listener) {
		this.listener = listener;
	}

	public final View getView() {
		return rootView;
	}

	/**
	 * Drops references so the view tree and the listener can be collected; clearInput and the
	 * keyboard callbacks must not run after this, because keyboard is null.
	 */
	public final void release() {
		listener = null;
		keyboard = null;
		rootView = null;
		context = null;
	}

	public final void clearInput() {
		keyboard.clear();
	}

	/**
	 * Both keyboard callbacks apply the same check, so an entry unlocks whether the keyboard
	 * reports it as complete or as explicitly submitted.
	 */
	@Override
	public final void onComplete(String result) {
		if (result.equals(password)) {
			if (null != listener) {
				listener.onDeciphering();
			}
		} else {
			Toast.makeText(keyboard.getContext(), "密码错误，请重试！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onSubmit(String result) {
		if (result.equals(password)) {
			if (null != listener) {
				listener.onDeciphering();
			}
		} else {
			Toast.makeText(keyboard.getContext(), "密码错误，请重试！", Toast.LENGTH_LONG).show();
		}
	}

}
