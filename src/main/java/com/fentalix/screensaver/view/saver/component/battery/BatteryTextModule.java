/*
 * Shows the battery level with a percent sign; the BATTERY registration redraws it on each change.
 */
package com.fentalix.screensaver.view.saver.component.battery;

import android.content.Context;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.screensaver.view.saver.component.TextComponent;

/** The battery level, "85%". */
public class BatteryTextModule extends TextComponent {
	public BatteryTextModule(Context context) {
		super(context);
	}

	@Override
	protected InforCenter.Concern concern() {
		return InforCenter.Concern.BATTERY;
	}

	@Override
	protected String text() {
		// The value is appended as it is, so 85 gives "85%".
		return InforCenter.getInstance(null).getInfo(InforCenter.Concern.BATTERY).getValue() + "%";
	}
}
