package com.fentalix.controler.tools.infor;

/** A count as text, "0" for none. */
public class MissSmsObject extends InforObject {
	MissSmsObject() {
		value = "0";
	}
}
