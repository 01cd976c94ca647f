package com.fentalix.screensaver.view.saver.component.weather;

import android.content.Context;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.controler.tools.infor.InforListener;
import com.fentalix.controler.tools.infor.InforObject;
import com.fentalix.controler.tools.infor.WeatherObject;
import com.fentalix.screensaver.view.saver.component.ComponentGroup;

/** Shows the sub-folder of the weather type (0 while unknown) and reloads when the weather changes. */
public class WeatherBackgroundGroup extends ComponentGroup implements InforListener {
	public WeatherBackgroundGroup(Context context) {
		super(context);
		InforCenter.getInstance(null).register(InforCenter.Concern.WEATHER, this, this);
	}

	@Override
	public String folder() {
		return folderName + "/" + Math.max(0, ((WeatherObject) InforCenter.getInstance(null).getInfo(InforCenter.Concern.WEATHER)).getType());
	}

	public void onInforChanged(InforObject info) {
		load();
	}

	@Override
	public void release() {
		InforCenter.getInstance(null).unregister(InforCenter.Concern.WEATHER, this);
	}
}
