package com.fentalix.screensaver.controler.content;

import android.content.Context;

import java.io.FileWriter;

/** Appends to a file when and which theme was set as the lock screen. */
public final class DataRecorder {
	private static DataRecorder instance;

	public static DataRecorder getInstance(Context context) {
		if (instance == null)
			instance = new DataRecorder();
		return instance;
	}

	public void record(String path, Context context) {
		try {
			FileWriter out = new FileWriter(path, true);
			out.write(System.currentTimeMillis() + "\t" + LockScreenRecord.getInstance(context).getResourceId() + "\n");
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
