package com.fentalix.controler.tools.user;

import java.io.Serializable;

/** The point balance inside the serialized UserData; null until first saved. */
public class PointValue implements Serializable {
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
