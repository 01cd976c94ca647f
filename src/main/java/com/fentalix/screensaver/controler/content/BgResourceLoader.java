/*
 * Acts as the process-wide entry point for background pictures. It owns the download listener, the
 * context and a main-looper Handler, which the callback classes in this package read through
 * package-visible fields. Previews come from the soft bitmap cache or a new thread. Big pictures
 * come from disk or a file download whose events pass through BgDownloadListener to
 * BgDownloadCallback, and the list fetch is handled by BgListLoadCallback. Delete and replace work
 * directly on files and report results as broadcasts.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;
import com.fentalix.screensaver.controler.tools.ScreenSaverUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public final class BgResourceLoader {

	private static BgResourceLoader instance;

	DownloadListener downloadListener = new BgDownloadListener(this);
	Context context;
	/**
	 * Bound to the main looper, so runnables posted by the download callbacks run on the main
	 * thread.
	 */
	Handler handler;

	private BgResourceLoader(Context context) {
		this.context = context;
		handler = new Handler(context.getMainLooper());
	}

	protected static int countPictures(String path, String excludePath) {
		return AppUtils.findPictures(path, excludePath).size();
	}

	/**
	 * Get the BgResourceLoader of singleton instance;<br>
	 * Create an new one if not initialized.
	 */
	public static BgResourceLoader getInstance(Context context) {
		// Created on the first call; later calls return the same loader and ignore their context
		// argument.
		if (instance == null) {
			instance = new BgResourceLoader(context);
		}
		return instance;
	}

	protected final Bitmap loadPreview(BgResource resource, int width,
			int height) {
		Bitmap bitmap = null;
		// An entry can exist with its soft reference already cleared; bitmap then stays null and
		// the preview is loaded again.
		if (ResourceCache.getInstance(context).getBgBitmapCache().get(resource) != null) {
			bitmap = (Bitmap) ((SoftReference) ResourceCache.getInstance(context)
					.getBgBitmapCache().get(resource)).get();
		}
		// Each call that misses starts its own thread. The null return means the result arrives
		// later through the screen_bg_preview_loaded broadcast.
		if (bitmap == null) {
			new Thread(new BgPreviewLoadTask(this, resource, width, height))
					.start();
		}
		return bitmap;
	}

	/**
	 * If file does not exists, starts the download and returns null.
	 */
	protected final Bitmap loadBigPicture(BgResource resource, int width,
			int height, AbstractMessageHandler callback) {
		Bitmap bitmap;
		if (!new File(resource.getBigPicturePath()).exists()) {
			// if file not exists, download now
			DownloadTask task = new DownloadTask();
			task.callback = new BgDownloadCallback(this, task, resource, callback);
			task.tag = resource;
			task.url = resource.getBigPicture();
			task.inMemory = false;
			task.savePath = resource.getBigPicturePath();

			DownloadManager.getInstance().addTask(task, downloadListener);
			// Null tells the caller a download is queued; its handler is reached later by the
			// success or failure task.
			bitmap = null;
		} else {
			// if file exists, decode the local file.
			resource.setDownloadStatus("downloaded");
			bitmap = AppUtils.decodeFile(resource.getBigPicturePath(), -1, -1);
		}
		return bitmap;
	}

	protected final void fetchBgList(int page, int pageSize, Context context,
			AbstractMessageHandler callback) {
		DownloadTask task = new DownloadTask();
		BgListLoadCallback loadCallback = new BgListLoadCallback(this, callback);
		// The list request carries a placeholder resource because BgDownloadListener casts every
		// tag to BgResource and reads its name.
		BgResource resource = new BgResource();
		resource.setName("");
		task.tag = resource;
		task.callback = loadCallback;
		task.url = AppUtils.buildListUrl(page, pageSize);
		task.inMemory = true;
		DownloadManager.getInstance().addTask(task, downloadListener);
	}

	protected final void deleteBg(BgResource resource) {
		File file = new File(resource.getBigPicturePath());
		if (file.exists()) {
			file.delete();
			ResourceCache.getInstance(context).postMarkUndownloaded(resource);
			ScreenSaverHelper.getInstance(context).broadcastId(
					"screen_bg_deleted", resource.getName(), null,
					false);

		} else {
			ScreenSaverHelper.getInstance(context).broadcastId(
					"screen_bg_noexit", resource.getName(), null,
					false);
		}
	}

	protected final void replaceBg(BgResource r, String path) {
		File file = new File(path);
		String[] list = file.list();
		for (String s : list) { // delete the original background image
			if (!s.endsWith("jpg")) {
				continue;
			}
			new File(new StringBuilder(String.valueOf(file.getPath()))
					.append("/").append(s).toString()).delete();
			break; // only the first one is deleted
		}
		// Copies the contents of the big-picture path into path. An empty result list is broadcast
		// as a replace error, and any other size as success.
		ArrayList copied = ScreenSaverUtils.copyDirectoryContents(
				r.getBigPicturePath(), path);
		if (copied.size() == 0) {
			ScreenSaverHelper.getInstance(context).broadcastId(
					"back_replace_err", r.getName(), "替换失败",
					false);
		} else {
			ScreenSaverHelper.getInstance(context).broadcastId(
					"back_replaced", r.getName(), "替换结束", false);
		}

	}

	/**
	 * Works like replaceBg with a raw source path, but it does nothing and broadcasts nothing when
	 * src is missing, and its events carry no resource name.
	 */
	protected final void replaceBgIfExists(String src, String path) {
		File srcFile = new File(src);
		if (srcFile.exists()) {
			File desFile = new File(path);
			String[] filenames = desFile.list();
			for (String s : filenames) { // delete the original background image
				if (!s.endsWith("jpg")) {
					continue;
				}
				new File(new StringBuilder(String.valueOf(desFile.getPath()))
						.append("/").append(s).toString()).delete();
				break; // only the first one is deleted
			}
			ArrayList copied = ScreenSaverUtils.copyDirectoryContents(src,
					path);
			if (copied.size() == 0) {
				ScreenSaverHelper.getInstance(context).broadcastId(
						"back_replace_err", null, "替换失败",
						false);
			} else {
				ScreenSaverHelper.getInstance(context).broadcastId(
						"back_replaced", null, "替换结束", false);
			}
		}
	}

}
