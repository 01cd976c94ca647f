/*
 * Shows the missed-call count, redrawn on each change through its MISS_CALL registration. The
 * setting is read again on each draw.
 */
package com.fentalix.screensaver.view.saver.component.call;

import android.content.Context;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.view.saver.component.TextComponent;

/** The number of missed calls; blank when there are none or "show_phone_message" is off. */
public class CallModule extends TextComponent {
	public CallModule(Context context) {
		super(context);
	}

	@Override
	protected InforCenter.Concern concern() {
		return InforCenter.Concern.MISS_CALL;
	}

	@Override
	protected String text() {
		String count = (String) InforCenter.getInstance(null).getInfo(concern()).getValue();
		// A count of "0" or the setting off gives an empty string, which TextComponent draws as
		// nothing. "3" with the setting on shows 3.
		return "0".equals(count) || !SettingsManager.getInstance(null).getBoolean("show_phone_message") ? "" : count;
	}
}
