package com.fentalix.controler.tools.infor;

/** The weather of the user's city: a type (image index, -1 unknown), a summary (the value) and details. */
public class WeatherObject extends InforObject {
	int type = -1;
	String details = "";

	WeatherObject() {
		value = "";
	}

	public int getType() {
		return type;
	}

	public String getDetails() {
		return details;
	}
}
