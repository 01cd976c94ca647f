/*
 * Serializable holder of the point balance and a record list. The cost and fetch lists are
 * transient, so they are empty after deserialization until their getters create them.
 */
package com.fentalix.controler.tools.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class UserData implements Serializable {
	
	private PointValue pointValue;
	
	private List records;
	private transient List costRecords;
	private transient List fetchRecords;
	
	public final List getRecords() {
		return this.records;
	}
	
	/**
	 * Either setPoint or getPoint creates the PointValue on first use.
	 */
	protected final void setPoint(String point) {
		if (this.pointValue == null) {
			this.pointValue = new PointValue();
		}
		this.pointValue.setValue(point);
	}
	
	public final void setRecords(List records) {
		this.records = records;
	}
	
	public final String getPoint() {
		if (this.pointValue == null) {
			this.pointValue = new PointValue();
		}
		return this.pointValue.getValue();
	}
	
	/**
	 * Takes a point string and discards it.
	 */
	protected final void setPointLegacy(String point) {
	}
	
	public final List getFetchRecords() {
		if (this.fetchRecords == null) {
			this.fetchRecords = new ArrayList();
		}
		return this.fetchRecords;
	}
	
	public final List getCostRecords() {
		if (this.costRecords == null) {
			this.costRecords = new ArrayList();
		}
		return this.costRecords;
	}
}
