/*
 * Settings pane for the voice lock: a record row plus a group of backup options, where each
 * option's child index is the stored setting. A click on the record row only calls the callback. A
 * click on option i stores i and, when that option's password is reported empty, opens the
 * matching set screen. refresh checks the radio button at the stored index, so the group's
 * children must be RadioButtons in the order of BACKUPS.
 */
package com.fentalix.screensaver.view.content.view.voice;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.view.content.activity.LockPatternSetActivity;
import com.fentalix.screensaver.view.content.activity.PasswordNumberActivity;
import com.fentalix.tool.ResourceUtil;

/**
 * The voice lock's settings pane: record the phrase again, and the backup password
 * "lock_voice_second_pawwword" (0 none, 1 pattern, 2 number), whose set screen opens while it is empty.
 */
public class VoiceSettingsView extends LinearLayout implements View.OnClickListener {
	/**
	 * Indexed by the option's child position. Slot 0 has no password; slots 1 and 2 name the
	 * stored passwords checked for emptiness.
	 */
	private static final String[] BACKUPS = { null, "lock_password_nine", "lock_password_number" };
	private OnVoiceInputListener callback;
	private View recordView;
	private ViewGroup backupGroup;

	public VoiceSettingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		recordView = findViewById(ResourceUtil.getViewId(getContext(), "voice_settings_text_record"));
		recordView.setOnClickListener(this);
		backupGroup = (ViewGroup) findViewById(ResourceUtil.getViewId(getContext(), "voice_settings_group_second"));
		// Every child of the group gets this listener; onClick identifies the option by its index.
		for (int i = 0; i < backupGroup.getChildCount(); i++)
			backupGroup.getChildAt(i).setOnClickListener(this);
	}

	public void setCallback(OnVoiceInputListener callback) {
		this.callback = callback;
	}

	public void refresh() {
		// The stored value doubles as a child index; for example, 2 checks the third child.
		int second = SettingsManager.getInstance(getContext()).getInt("lock_voice_second_pawwword");
		((RadioButton) backupGroup.getChildAt(second)).setChecked(true);
	}

	@Override
	public void onClick(View v) {
		// The record row is handled before the index lookup, where indexOfChild would give -1 for
		// it.
		if (v == recordView) {
			callback.onInputStart();
			return;
		}
		SettingsManager settings = SettingsManager.getInstance(getContext());
		// The index is stored as is. For example, a click on the second child stores 1, and if the
		// pattern password is empty, the pattern set screen opens.
		int second = backupGroup.indexOfChild(v);
		settings.putInt("lock_voice_second_pawwword", second);
		// without father_change: the voice password stays the one in use
		if (second != 0 && "".equals(settings.getPassword(BACKUPS[second])))
			getContext().startActivity(new Intent(getContext(), second == 1 ? LockPatternSetActivity.class : PasswordNumberActivity.class));
	}
}
