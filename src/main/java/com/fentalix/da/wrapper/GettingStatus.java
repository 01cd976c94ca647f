package com.fentalix.da.wrapper;

/** The points fetch: NEVER_GOT, then GETTING, then HAVE_GOT or GET_FAILED (which may retry). */
public enum GettingStatus {
	NEVER_GOT, GETTING, HAVE_GOT, GET_FAILED
}
