package com.fentalix.screensaver.view.saver.component.weather;

import android.content.Context;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.controler.tools.infor.WeatherObject;
import com.fentalix.screensaver.view.saver.component.BaseImageModule;

/** The image of the weather type; the first image while the weather is unknown. */
public class WeatherIconModule extends BaseImageModule {
	public WeatherIconModule(Context context) {
		super(context);
	}

	@Override
	protected InforCenter.Concern concern() {
		return InforCenter.Concern.WEATHER;
	}

	@Override
	protected int frame() {
		return Math.max(0, ((WeatherObject) InforCenter.getInstance(null).getInfo(concern())).getType());
	}
}
