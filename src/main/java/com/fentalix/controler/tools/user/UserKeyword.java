package com.fentalix.controler.tools.user;

import java.io.Serializable;

/** Keywords of applied themes and how often they were applied (kept in UserData). */
public class UserKeyword implements Serializable {
	String keywords;
	int count;

	public UserKeyword(String keywords, int count) {
		this.keywords = keywords;
		this.count = count;
	}
}
