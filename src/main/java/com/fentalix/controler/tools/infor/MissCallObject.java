package com.fentalix.controler.tools.infor;

/** A count as text, "0" for none. */
public class MissCallObject extends InforObject {
	MissCallObject() {
		value = "0";
	}
}
