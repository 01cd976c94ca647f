package com.fentalix.view.tools.anim;

import android.graphics.Bitmap;

import com.fentalix.screensaver.controler.tools.BitmapCache;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

/** Reads the modules' files from a theme folder (through BitmapCache), with decoded images kept. */
public class AnimContext {
	private String root;
	private HashMap bitmaps = new HashMap();

	public AnimContext(String root) {
		this.root = root;
	}

	/** folder + fileName relative to the theme folder ("/x" in the theme folder itself is "x"). */
	private static String path(String fileName, String folder) {
		return folder == null || folder.length() == 0 ? fileName.replaceFirst("^/", "") : folder + fileName;
	}

	/** The frame-th image (in name order) of a folder, or null. */
	public Bitmap loadBitmap(String folder, int frame) {
		String key = folder + "#" + frame;
		// The modules recycle the bitmaps they drop or release, so a recycled one is decoded again.
		if (!bitmaps.containsKey(key) || bitmaps.get(key) != null && ((Bitmap) bitmaps.get(key)).isRecycled())
			bitmaps.put(key, BitmapCache.getInstance().getBitmapAt(folder, frame, root));
		return (Bitmap) bitmaps.get(key);
	}

	/** One named image ("folder/charge.png"), or null. */
	public Bitmap loadBitmap(String path) {
		if (!bitmaps.containsKey(path) || bitmaps.get(path) != null && ((Bitmap) bitmaps.get(path)).isRecycled())
			bitmaps.put(path, BitmapCache.getInstance().getBitmap(path, root));
		return (Bitmap) bitmaps.get(path);
	}

	public InputStream openStream(String fileName, String folder) {
		return BitmapCache.getInstance().getStream(path(fileName, folder), root);
	}

	public File getFile(String fileName, String folder) {
		return BitmapCache.getInstance().getFile(path(fileName, folder), root);
	}

	public void release() {
		bitmaps.clear();
	}
}
