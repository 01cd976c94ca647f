package com.fentalix.controler.tools.infor;

/** One piece of live information; the value is text. */
public class InforObject {
	Object value;

	public Object getValue() {
		return value;
	}
}
