/*
 * Turns tag names from a layout description into screen-saver views by reflection. Two static
 * tables map each name to a class: one for single components and one for groups. Both are filled
 * once when the class loads and are not changed afterwards. Each create method looks the name up
 * in its own table and calls that class's constructor taking only a Context. When that fails it
 * returns null instead of throwing, so callers must check the result; a group name passed to
 * createComponent is not found, and neither is a component name passed to createGroup.
 */
package com.fentalix.screensaver.view.saver.loader;

import android.content.Context;

import com.fentalix.screensaver.view.content.utils.ViewUtils;
import com.fentalix.screensaver.view.saver.component.BaseImageModule;
import com.fentalix.screensaver.view.saver.component.ComponentGroup;
import com.fentalix.screensaver.view.saver.component.SaverComponent;
import com.fentalix.screensaver.view.saver.component.alarm.AlarmClockModule;
import com.fentalix.screensaver.view.saver.component.background.BackgroundGroup;
import com.fentalix.screensaver.view.saver.component.background.BackgroundModule;
import com.fentalix.screensaver.view.saver.component.background.ColorBackgroundModule;
import com.fentalix.screensaver.view.saver.component.battery.BatterySummaryModule;
import com.fentalix.screensaver.view.saver.component.battery.BatteryTextModule;
import com.fentalix.screensaver.view.saver.component.battery.HorizontalBatteryModule;
import com.fentalix.screensaver.view.saver.component.battery.VerticalBatteryModule;
import com.fentalix.screensaver.view.saver.component.call.CallModule;
import com.fentalix.screensaver.view.saver.component.datetime.ClockModule;
import com.fentalix.screensaver.view.saver.component.datetime.HorizontalTimeNumber;
import com.fentalix.screensaver.view.saver.component.datetime.LunarNumberModule;
import com.fentalix.screensaver.view.saver.component.datetime.SolarNumberModule;
import com.fentalix.screensaver.view.saver.component.datetime.WeekNumberModule;
import com.fentalix.screensaver.view.saver.component.mask.MaskDstAtopEffect;
import com.fentalix.screensaver.view.saver.component.mask.MaskDstInEffect;
import com.fentalix.screensaver.view.saver.component.mask.MaskDstOutEffect;
import com.fentalix.screensaver.view.saver.component.mask.MaskDstOverEffect;
import com.fentalix.screensaver.view.saver.component.mask.MaskSrcAtopEffect;
import com.fentalix.screensaver.view.saver.component.mask.MaskSrcInEffect;
import com.fentalix.screensaver.view.saver.component.mask.MaskSrcOutEffect;
import com.fentalix.screensaver.view.saver.component.sms.SmsModule;
import com.fentalix.screensaver.view.saver.component.unlock.UnlockModule;
import com.fentalix.screensaver.view.saver.component.wallclock.WallClockNoSecond;
import com.fentalix.screensaver.view.saver.component.wallclock.WallClockSecond;
import com.fentalix.screensaver.view.saver.component.weather.WeatherBackgroundGroup;
import com.fentalix.screensaver.view.saver.component.weather.WeatherDetailsModule;
import com.fentalix.screensaver.view.saver.component.weather.WeatherIconModule;
import com.fentalix.screensaver.view.saver.component.weather.WeatherSummaryModule;
import com.fentalix.screensaver.view.saver.component.wifi.WifiModule;

import java.util.HashMap;

public final class ComponentFactory {

	/**
	 * Maps a component tag name to a SaverComponent subclass. Each class listed needs a public
	 * constructor whose only parameter is a Context, because getConstructor finds only public
	 * ones; without it, creation fails at runtime and yields null.
	 */
	private static HashMap componentClasses = new HashMap();
	/**
	 * Maps a group tag name to a ComponentGroup subclass. LayoutXmlParser sends here only tags
	 * whose name starts with "group_", so a key added here without that prefix is never reached
	 * from XML.
	 */
	private static HashMap groupClasses = new HashMap();

	static {
		// Keys must match XML element names exactly, including case. Putting the same key twice
		// keeps only the class from the last put.
		componentClasses.put("base_image_module", BaseImageModule.class);
		componentClasses.put("bg", BackgroundModule.class);
		componentClasses.put("unlock", UnlockModule.class);
		componentClasses.put("data_number_lunar", LunarNumberModule.class);
		componentClasses.put("data_number_solar", SolarNumberModule.class);
		componentClasses.put("mask_src_in", MaskSrcInEffect.class);
		componentClasses.put("mask_src_out", MaskSrcOutEffect.class);
		componentClasses.put("mask_dst_in", MaskDstInEffect.class);
		componentClasses.put("mask_dst_out", MaskDstOutEffect.class);
		componentClasses.put("mask_dst_atop", MaskDstAtopEffect.class);
		componentClasses.put("mask_src_atop", MaskSrcAtopEffect.class);
		componentClasses.put("mask_dst_over", MaskDstOverEffect.class);
		componentClasses.put("time_num_horizontal", HorizontalTimeNumber.class);
		componentClasses.put("clock", ClockModule.class);
		componentClasses.put("wall_clock_no_second", WallClockNoSecond.class);
		componentClasses.put("wall_clock_second", WallClockSecond.class);
		componentClasses.put("week_number", WeekNumberModule.class);
		componentClasses.put("battery_horizontal",
				HorizontalBatteryModule.class);
		componentClasses.put("battery_vertical", VerticalBatteryModule.class);
		componentClasses.put("weather_details", WeatherDetailsModule.class);
		componentClasses.put("weather_icon", WeatherIconModule.class);
		componentClasses.put("weather_summary", WeatherSummaryModule.class);
		componentClasses.put("color_bg", ColorBackgroundModule.class);
		componentClasses.put("sms", SmsModule.class);
		componentClasses.put("call", CallModule.class);
		componentClasses.put("alarm_clock", AlarmClockModule.class);
		componentClasses.put("battery_horizontal_summary",
				BatterySummaryModule.class);
		componentClasses.put("battery_text", BatteryTextModule.class);
		componentClasses.put("wifi", WifiModule.class);
		
		groupClasses.put("group_base", ComponentGroup.class);
		groupClasses.put("group_weather_bg", WeatherBackgroundGroup.class);
		groupClasses.put("group_bg", BackgroundGroup.class);
	}

	/**
	 * Builds one component for the given tag name. An unknown name makes the lookup return null,
	 * so the getConstructor call throws NullPointerException. A class without a public (Context)
	 * constructor, a constructor that throws, or a class that is not a SaverComponent also lands
	 * in the catch. Every one of these cases is logged with the name and turned into a null
	 * result.
	 */
	public static SaverComponent createComponent(String name,
			Context context) {
		SaverComponent component = null;
		try {
			component = (SaverComponent) ((Class) componentClasses
					.get(name)).getConstructor(Context.class)
					.newInstance(context);
		} catch (Exception e) {
			// The log line carries only the name; the caught exception itself is not passed on.
			ViewUtils.logClassName("", "没有" + name + "这个组件，仔细核查一下");
		}
		return component;
	}

	/**
	 * Same steps as createComponent, but it uses the group table and casts to ComponentGroup. For
	 * example "group_bg" yields a BackgroundGroup built with the given context, while "bg" yields
	 * null because that key is only in the component table.
	 */
	public static ComponentGroup createGroup(String name,
			Context context) {
		ComponentGroup group = null;
		try {
			group = (ComponentGroup) ((Class) groupClasses
					.get(name)).getConstructor(Context.class)
					.newInstance(context);
		} catch (Exception e) {
			ViewUtils.logClassName("", "没有" + name + "这个组件群，仔细核查一下");
		}
		return group;
	}
}
