package com.fentalix.controler.tools.update;

/** A newer version on the server. */
public class UpdateInfo {
	/** The server's version code. */
	public int key;
	/** The version text shown to the user. */
	public String id;
	/** The APK's download address. */
	public String value;
}
