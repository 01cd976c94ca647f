package com.fentalix.view.tools.settings.view;

/**
 * The look of BaseSettingLayout rows and their choice dialogs, set by each settings screen before it
 * inflates its layout. Colour pairs are [normal, disabled]; the other ints are resource ids.
 */
public class SettingsStyle {
	public static float titleTextSize, summaryTextSize, dialogTitleTextSize, buttonTextSize;
	public static int[] titleTextColors, summaryTextColors, dialogTextColors, listTextColors;
	public static int dialogMessageBackground, dialogTitleBackground, updateNoticeDrawable, radioButtonDrawable,
			checkBoxDrawable, dialogRadioButtonDrawable, buttonBackground, arrowDrawable, buttonTextColor;
}
