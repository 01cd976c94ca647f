package com.fentalix.screensaver.view.saver.component.weather;

import android.content.Context;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.screensaver.view.saver.component.TextComponent;

/** The weather in short ("晴 18℃"); empty while unknown. */
public class WeatherSummaryModule extends TextComponent {
	public WeatherSummaryModule(Context context) {
		super(context);
	}

	@Override
	protected InforCenter.Concern concern() {
		return InforCenter.Concern.WEATHER;
	}

	@Override
	protected String text() {
		return (String) InforCenter.getInstance(null).getInfo(concern()).getValue();
	}
}
