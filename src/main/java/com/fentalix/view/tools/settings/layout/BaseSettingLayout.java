/*
 * Builds one settings row in code from its XML attributes, then calls refresh to show the stored
 * value. The row is a switch when it has a key and no entries, and a choice when it has entries. A
 * click starts the named activity, flips the stored boolean, or opens a dialog of radio buttons.
 * Those buttons share this onClick and store their index. refresh must be called after stored
 * settings change so that the row shows the new value.
 */
package com.fentalix.view.tools.settings.layout;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.view.tools.settings.view.SettingsStyle;

/**
 * One settings row from XML (namespace res-auto): title and summary; "key" makes it a switch on that
 * key, with "entries" (a string array) a choice of an index picked in a dialog; "activity" names a
 * screen it starts. Rows without these are plain: their screen handles the click.
 */
public class BaseSettingLayout extends LinearLayout implements View.OnClickListener {
	/**
	 * Namespace of the custom row attributes: key, activity, entries, title and summary.
	 */
	private static final String NS = "http://schemas.android.com/apk/res-auto";
	private String key, activity;
	private String[] entries;
	private TextView titleText, summaryText;
	private CheckBox checkBox;
	private Dialog dialog;

	public BaseSettingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		key = attrs.getAttributeValue(NS, "key");
		activity = attrs.getAttributeValue(NS, "activity");
		// 0 means no entries attribute, and entries stays null.
		int entriesId = attrs.getAttributeResourceValue(NS, "entries", 0);
		if (entriesId != 0)
			entries = getResources().getStringArray(entriesId);
		setGravity(Gravity.CENTER_VERTICAL);
		// 12 dp of padding: at density 2 this is 24 px on every side.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		// Width 0 with weight 1 lets the text column take the free space, which pushes the check
		// box or arrow to the right edge.
		addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		titleText = text(attrs.getAttributeValue(NS, "title"), SettingsStyle.titleTextSize, SettingsStyle.titleTextColors);
		texts.addView(titleText);
		summaryText = text(attrs.getAttributeValue(NS, "summary"), SettingsStyle.summaryTextSize, SettingsStyle.summaryTextColors);
		texts.addView(summaryText);
		if (key != null && entries == null) {
			checkBox = new CheckBox(context);
			checkBox.setButtonDrawable(SettingsStyle.checkBoxDrawable);
			// The check box takes no clicks itself, so a tap anywhere on the row reaches onClick.
			checkBox.setClickable(false);
			checkBox.setFocusable(false);
			addView(checkBox);
		} else {
			ImageView arrow = new ImageView(context);
			arrow.setImageResource(SettingsStyle.arrowDrawable);
			addView(arrow);
		}
		// Rows with neither a key nor an activity get no listener here.
		if (key != null || activity != null)
			setOnClickListener(this);
		refresh(null);
	}

	private TextView text(CharSequence value, float size, int[] colors) {
		TextView text = new TextView(getContext());
		text.setText(value);
		text.setTextSize(size);
		text.setTextColor(colors[0]);
		return text;
	}

	/** Re-reads the stored value when the changed key is this row's, or on null (any change). */
	public void refresh(String changedKey) {
		if (key == null || changedKey != null && !changedKey.equals(key))
			return;
		SettingsManager settings = SettingsManager.getInstance(getContext());
		if (entries != null)
			summaryText.setText(entries[settings.getInt(key)]);
		else
			checkBox.setChecked(Boolean.TRUE.equals(settings.getBoolean(key)));
	}

	@Override
	public void onClick(View v) {
		SettingsManager settings = SettingsManager.getInstance(getContext());
		// Radio buttons from the choice dialog share this listener, and each one's tag holds its
		// entry index.
		if (v instanceof RadioButton) {
			dialog.dismiss();
			settings.putInt(key, (Integer) v.getTag());
		} else if (activity != null) {
			// An activity attribute is checked before entries, so a row with both starts the
			// screen; the value must be a full class name in this app's package.
			getContext().startActivity(new Intent().setClassName(getContext(), activity));
		} else if (entries == null) {
			// the store's broadcast brings the new value back through refresh
			settings.putBoolean(key, !checkBox.isChecked());
		} else {
			// The dialog is kept in a field so that a later radio click can dismiss it.
			dialog = new Dialog(getContext());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout list = new LinearLayout(getContext());
			list.setOrientation(VERTICAL);
			list.setBackgroundResource(SettingsStyle.dialogMessageBackground);
			TextView title = text(titleText.getText(), SettingsStyle.dialogTitleTextSize, SettingsStyle.dialogTextColors);
			title.setBackgroundResource(SettingsStyle.dialogTitleBackground);
			list.addView(title);
			for (int i = 0; i < entries.length; i++) {
				RadioButton radio = new RadioButton(getContext());
				radio.setText(entries[i]);
				radio.setTextColor(SettingsStyle.listTextColors[0]);
				radio.setButtonDrawable(SettingsStyle.dialogRadioButtonDrawable);
				// The radio button for the stored index starts checked.
				radio.setChecked(i == settings.getInt(key));
				radio.setTag(i);
				radio.setOnClickListener(this);
				list.addView(radio);
			}
			dialog.setContentView(list);
			dialog.show();
		}
	}
}
