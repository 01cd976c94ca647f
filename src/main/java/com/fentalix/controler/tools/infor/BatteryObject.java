package com.fentalix.controler.tools.infor;

/** The battery level ("85") and charge state: 0 charging, 1 not. */
public class BatteryObject extends InforObject {
	int chargeState = 1;

	BatteryObject() {
		value = "100";
	}

	public int getChargeState() {
		return chargeState;
	}
}
