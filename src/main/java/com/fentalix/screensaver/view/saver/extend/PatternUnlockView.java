/*
 * Builds the nine-point pattern unlock panel. The constructor inflates the layout, sets the prompt
 * and hands a PatternCheckListener to the LockPatternModuleSaver grid; that listener reads
 * password, listener, hintText and patternKeyboard directly from this object. refresh loads the
 * stored pattern password and the line setting and decides whether the switch-unlock image shows.
 * It must run before any check, since password is null until then. resetPattern clears the grid
 * and restores the prompt.
 */
package com.fentalix.screensaver.view.saver.extend;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.VoiceUnlockManager;
import com.fentalix.tool.ResourceUtil;

public final class PatternUnlockView {
	String password;
	UnlockListener listener;
	/**
	 * Created in the field initializer with this, so it already exists when the constructor body
	 * passes it to the grid.
	 */
	private PatternCheckListener patternListener = new PatternCheckListener(this);
	private Context context;
	private RelativeLayout rootView;
	TextView hintText;
	ImageView changeUnlockImage;
	LockPatternModuleSaver patternKeyboard;

	public PatternUnlockView(Context context) {
		this.context = context;
		rootView = (RelativeLayout) View.inflate(context, ResourceUtil.getLayoutId(context, "layout_pattern_keyboard"), null);
		hintText = (TextView) rootView.findViewById(ResourceUtil.getId(context, "pattern_keyboard_text"));
		hintText.setText("绘制解锁图案");
		patternKeyboard = (LockPatternModuleSaver) rootView.findViewById(ResourceUtil.getId(context, "pattern_keyboard_keyboard"));
		patternKeyboard.setPatternListener(patternListener);
		changeUnlockImage = (ImageView) rootView.findViewById(ResourceUtil.getId(context, "pattern_keyboard_image_change_unlock"));
		changeUnlockImage.setOnClickListener(new PatternChangeClickListener(this));
	}

	public final void refresh() {
		password = SettingsManager.getInstance(context).getPassword("lock_password_nine");
		boolean showLine = SettingsManager.getInstance(context).getBoolean("lock_pattern_line");
		// The stored flag tells whether the drawn line should show, so it is inverted for
		// setLineHidden.
		patternKeyboard.setLineHidden(showLine == false);
		String lockType = SettingsManager.getInstance(context).getString("lock_password_group");
		if (!"lock_password_nine".equals(lockType) && VoiceUnlockManager.getInstance(context).isVoiceEnabled(context)) {
			changeUnlockImage.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the image's place in the layout, and
			// PatternChangeClickListener ignores taps while the image is not VISIBLE.
			changeUnlockImage.setVisibility(View.INVISIBLE);
		}
	}

	public final void setListener(UnlockListener listener) {
		this.listener = listener;
	}

	public final View getView() {
		return rootView;
	}

	/**
	 * Releases the grid before dropping it; the null check lets release run more than once.
	 */
	public final void release() {
		listener = null;
		hintText = null;
		if (null != patternKeyboard){
			patternKeyboard.release();
			patternKeyboard = null;
		}
		rootView = null;
		context = null;
	}

	public final void resetPattern() {
		patternKeyboard.clearPattern();
		hintText.setText("绘制解锁图案");
	}

}
