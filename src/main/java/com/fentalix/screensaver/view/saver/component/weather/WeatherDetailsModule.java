package com.fentalix.screensaver.view.saver.component.weather;

import android.content.Context;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.controler.tools.infor.WeatherObject;

/** The weather in detail (city, temperatures, wind); empty while unknown. */
public class WeatherDetailsModule extends WeatherSummaryModule {
	public WeatherDetailsModule(Context context) {
		super(context);
	}

	@Override
	protected String text() {
		return ((WeatherObject) InforCenter.getInstance(null).getInfo(concern())).getDetails();
	}
}
