package com.fentalix.controler.tools.storage;

import android.content.Context;
import android.os.Environment;

/**
 * The app's folders (no trailing slash): on external storage when it is mounted, else in the app's
 * own files. A sub-folder keeps one part of the app apart.
 */
public class FolderSelector {
	private String subFolder;

	public FolderSelector() {
	}

	public FolderSelector(String subFolder) {
		this.subFolder = subFolder;
	}

	private String folder(Context context, String name) {
		String root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName()
				: context.getFilesDir().getAbsolutePath();
		return root + (subFolder == null ? "" : "/" + subFolder) + "/" + name;
	}

	public String getDownloadFolder(Context context) {
		return folder(context, "download");
	}

	public String getDataFolder(Context context) {
		return folder(context, "data");
	}

	public String getCacheFolder(Context context) {
		return folder(context, "cache");
	}

	public String getSaveFolder(Context context) {
		return folder(context, "save");
	}
}
