package com.fentalix.controler.tools.entry;

import android.net.Uri;

import java.io.File;

/** An entry's cached icon as the Uri its image holds. */
public class EntryImages {

	public static Uri fromPath(String path) {
		return fromFile(new File(path));
	}

	public static Uri fromFile(File file) {
		return Uri.fromFile(file);
	}
}
