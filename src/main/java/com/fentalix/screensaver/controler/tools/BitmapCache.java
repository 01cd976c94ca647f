/*
 * Decodes images and opens files from theme folders through one shared instance that keeps a
 * FileCache per root path, keyed by that path. Each bitmap, drawable and file getter first creates
 * the root's FileCache when it is missing. It then asks that FileCache for a stream or file and,
 * for images, hands the stream to BitmapDecoder. The screen resource path stored here is shared
 * state that other code reads through getScreenResource.
 */
package com.fentalix.screensaver.controler.tools;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fentalix.controler.tools.entry.bitmap.BitmapDecoder;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

public final class BitmapCache {
	private static BitmapCache instance;
	/**
	 * Maps each root path string to the FileCache that indexed it; the map is raw, so values are
	 * cast back to FileCache on every read.
	 */
	private HashMap resourceLoaders;
	/** The folder of the theme on show; the theme's components and modules read from it. */
	private String screenResource;
	private BitmapCache() {
		if (resourceLoaders == null) {
			resourceLoaders = new HashMap();
		}
	}
	
	/** Makes rootPath the theme folder, scanned afresh. */
	public final void setScreenResource(String rootPath) {
		screenResource = rootPath;
		if (rootPath != null)
			addLoader(rootPath);
	}

	public final String getScreenResource() {
		return screenResource;
	}

	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}
	
	/**
	 * Takes the index-th file, in name order, of dirName relative to rootPath; a missing file
	 * gives the decoder a null stream.
	 */
	public final Bitmap getBitmapAt(String dirName, int index, String rootPath) {
		if (!resourceLoaders.containsKey(rootPath)) {
			addLoader(rootPath);
		}
		return BitmapDecoder.decode( ((FileCache) resourceLoaders.get(rootPath)).getStreamAt(dirName, index, rootPath), -1, -1);
	}
	
	public final Bitmap getBitmap(String fileName, String rootPath) {
		if (!resourceLoaders.containsKey(rootPath)) {
			addLoader(rootPath);
		}
		return BitmapDecoder.decode( ((FileCache) resourceLoaders.get(rootPath)).openStream(fileName, rootPath), -1, -1);
	}
	
	/**
	 * Drops any existing loader first so the new FileCache rescans the folder and picks up files
	 * added since the last scan.
	 */
	public final void addLoader(String rootPath) {
		if (resourceLoaders.containsKey(rootPath)) {
			resourceLoaders.remove(rootPath);
		}
		FileCache loader = new FileCache(rootPath);
		resourceLoaders.put(rootPath, loader);
	}
	
	public final Drawable getDrawableAt(String dirPath, int index, String rootPath) {
		if (!resourceLoaders.containsKey(rootPath)) {
			addLoader(rootPath);
		}
		InputStream stream = ((FileCache) resourceLoaders.get(rootPath)).getStreamAt(dirPath, index, rootPath);
		return new BitmapDrawable(BitmapDecoder.decode(stream, -1, -1));
	}
	
	public final Drawable getDrawable(String fileName, String rootPath) {
		if (!resourceLoaders.containsKey(rootPath)) {
			addLoader(rootPath);
		}
		InputStream stream = ((FileCache) resourceLoaders.get(rootPath)).openStream(fileName, rootPath);
		return new BitmapDrawable(BitmapDecoder.decode(stream, -1, -1));
	}
	
	/**
	 * Unlike the other getters it does not create a loader, so rootPath must already have one from
	 * addLoader, setScreenResource or an earlier getter.
	 */
	public final InputStream getStream(String filePath, String rootPath) {
       	FileCache loader = (FileCache) resourceLoaders.get(rootPath);
		return loader.openStream(filePath, rootPath);
	}
	
	/**
	 * Returns the file at rootPath plus filePath, or null when it could not be produced, as
	 * decided by FileCache.cacheFile.
	 */
	public final File getFile(String filePath, String rootPath) {
		if (!resourceLoaders.containsKey(rootPath)) {
			addLoader(rootPath);
		}
		return ((FileCache) resourceLoaders.get(rootPath)).cacheFile(filePath, rootPath);
	}
}
