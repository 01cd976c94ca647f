package com.fentalix.controler.tools.entry.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fentalix.controler.tools.settings.SettingsManager;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDecoder {

	/** Decodes and closes the stream; w and h -1 keep the full size. null for a null or bad stream. */
	public static Bitmap decode(InputStream in, int w, int h) {
		if (in == null)
			return null;
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null && w > 0 && h > 0)
				bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
			return bitmap;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/** The test mode marks the lock screen with the test image. */
	public static boolean isTestMode(Context context) {
		return SettingsManager.getInstance(context).getBoolean("test_mode");
	}
}
