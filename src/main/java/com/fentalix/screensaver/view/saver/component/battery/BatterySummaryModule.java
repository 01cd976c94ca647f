package com.fentalix.screensaver.view.saver.component.battery;

import android.content.Context;

import com.fentalix.controler.tools.infor.BatteryObject;
import com.fentalix.controler.tools.infor.InforCenter;

/** The battery level with the charge state as text ("充电中 85%"); the level alone as digit images. */
public class BatterySummaryModule extends BatteryTextModule {
	public BatterySummaryModule(Context context) {
		super(context);
	}

	@Override
	protected String text() {
		boolean charging = ((BatteryObject) InforCenter.getInstance(null).getInfo(InforCenter.Concern.BATTERY)).getChargeState() == 0;
		return (charging && !hasImages() ? "充电中 " : "") + super.text();
	}
}
