package com.fentalix.screensaver.controler.content;

/** The data directory for code that has no Context. */
public final class ResourceConfig {
	public static String dataDir;
}
