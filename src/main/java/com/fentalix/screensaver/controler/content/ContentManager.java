/*
 * Loads wallpapers (the list pages, previews and full pictures) and search tags from the host kept
 * under "server_host" in the settings, and sets the system wallpaper. Each request is a
 * DownloadTask queued on DownloadManager with one shared listener, which passes the download's
 * events to the AbstractTask stored on that task. Parsed results are posted to the main thread, go
 * into ResourceCache, and then the caller's AbstractMessageHandler is reset and told a list code.
 * Previews are loaded on a separate thread by PreviewLoader.
 */
package com.fentalix.screensaver.controler.content;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;
import com.fentalix.screensaver.controler.tools.AbstractTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

/** Loads the wallpapers (list, previews, full pictures) and the search tags from the content server. */
public final class ContentManager {
	/**
	 * Created on the first getInstance call and kept for the life of the process; it holds only
	 * the application context.
	 */
	private static ContentManager instance;
	Context context;
	/**
	 * Runs list updates and the failure toast on the main thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	/** The fetched search tags; null or empty: use the built-in ones. */
	String[] tags;
	/** Hands each download's events to its task's AbstractTask (callback, or listener). */
	DownloadListener downloadListener = new DownloadListener() {
		// The callback is preferred over the listener; each task queued in this class sets
		// callback.
		private AbstractTask task(DownloadTask request) {
			return (AbstractTask) (request.callback != null ? request.callback : request.listener);
		}

		public void onDownloadStart(DownloadTask request) {
			// The download's start calls execute(), progress calls executeWith(percent), and the
			// end calls dispatch(stream, code); the fetchWallpapers callback depends on this order
			// of arguments (args[0] is the stream, args[1] is the code).
			task(request).execute();
		}

		public void onDownloadRefresh(DownloadTask request, int percent) {
			task(request).executeWith(Integer.valueOf(percent));
		}

		public void onDownloadPause(DownloadTask request) {
		}

		public void onDownloadOver(int code, DownloadTask request, InputStream stream) {
			task(request).dispatch(stream, Integer.valueOf(code));
			// Only full-picture downloads broadcast an error, using the id of the
			// WallpaperResource that loadBitmap stored in request.tag.
			if (code != 0 && task(request) instanceof WallpaperDownloadCallback)
				ScreenSaverHelper.getInstance(context).broadcastId("screen_err_wallpaper_loaded", ((WallpaperResource) request.tag).getId(), null, false);
		}
	};

	private ContentManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ContentManager getInstance(Context context) {
		if (instance == null)
			instance = new ContentManager(context);
		return instance;
	}

	private String host() {
		return SettingsManager.getInstance(context).getString("server_host");
	}

	/** The cached preview, or null while it is being loaded ("screen_wallpaper_preview_loaded"). */
	Bitmap getBitmap(WallpaperResource resource, int width, int height) {
		// The cache values are SoftReferences, so the system can reclaim a preview under memory
		// pressure; a cleared reference counts as a miss.
		SoftReference cached = (SoftReference) ResourceCache.getInstance(context).getWallpaperBitmapCache().get(resource);
		Bitmap bitmap = cached == null ? null : (Bitmap) cached.get();
		// Each miss starts a new loader thread, even when the same preview is already loading.
		if (bitmap == null)
			new Thread(new PreviewLoader(this, resource, width, height)).start();
		return bitmap;
	}

	/** The full picture from disk, or null while it downloads ("screen_wallpaper_loaded"). */
	Bitmap loadBitmap(WallpaperResource resource, int width, int height) {
		// A file already at the resource's path counts as downloaded and is decoded at the
		// requested size.
		if (new File(resource.getPath()).exists()) {
			resource.setDownloadStatus("downloaded");
			return AppUtils.decodeFile(resource.getPath(), width, height);
		}
		DownloadTask task = new DownloadTask();
		// The listener routes events to this callback, and the error branch reads tag.
		task.callback = new WallpaperDownloadCallback(this, resource);
		task.tag = resource;
		task.url = resource.getBigPicture();
		task.savePath = resource.getPath();
		// Returns at once; the picture arrives later through the callback.
		DownloadManager.getInstance().addTask(task, downloadListener);
		return null;
	}

	/** A page of the wallpaper list into the online list, then the handler is told "-10". */
	void fetchWallpapers(int page, int pageSize, Context context, final AbstractMessageHandler callback) {
		DownloadTask task = new DownloadTask();
		// For example, page 2 with pageSize 18 asks for host + "/wallpapers?page=2&size=18".
		task.url = host() + "/wallpapers?page=" + page + "&size=" + pageSize;
		task.inMemory = true;
		task.tag = new WallpaperResource();
		task.callback = new AbstractTask() {
			public void execute() {
			}

			public void executeWith(Object... args) {
			}

			public void dispatch(Object... args) {
				// Code 12 is broadcast as "server_err" and any other non-zero code as
				// "download_err", both under list "-10".
				int code = ((Integer) args[1]).intValue();
				if (code != 0) {
					ScreenSaverHelper.getInstance(ContentManager.this.context).broadcastId(code == 12 ? "server_err" : "download_err", null, "-10", false);
					return;
				}
				JSONArray items = AppUtils.readJsonArray((InputStream) args[0]);
				final ArrayList list = new ArrayList();
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.optJSONObject(i);
					WallpaperResource resource = new WallpaperResource();
					resource.setId(item.optString("id"));
					// The name is the id, so the picture paths become ID.jpg under wallpapers and
					// ID.png under previews.
					resource.setName(item.optString("id"));
					resource.setSmallPicture(item.optString("smallPicture"));
					resource.setBigPicture(item.optString("bigPicture"));
					resource.setBigPicturePath(ResourcePaths.getWallpaperBigPath(resource, ContentManager.this.context));
					resource.setSmallPicturePath(ResourcePaths.getWallpaperSmallPath(resource, ContentManager.this.context));
					if (new File(resource.getPath()).exists())
						resource.setDownloadStatus("downloaded");
					list.add(resource);
				}
				// An empty page only broadcasts "screen_resource_nomore"; the handler is neither
				// reset nor told "-10".
				if (list.isEmpty()) {
					ScreenSaverHelper.getInstance(ContentManager.this.context).broadcastId("screen_resource_nomore", null, "-10", false);
					return;
				}
				// ResourceCache is changed on the main thread: the handler is reset first, the
				// entries are added or updated, and then the handler is told "-10".
				handler.post(new Runnable() {
					public void run() {
						callback.reset();
						for (Object resource : list)
							ResourceCache.getInstance(ContentManager.this.context).updateOrAddWallpaper((WallpaperResource) resource);
						callback.handleMessage("-10");
					}
				});
			}
		};
		DownloadManager.getInstance().addTask(task, downloadListener);
	}

	/** A page of the server's search tags into tags; the handler is told "-14" either way. */
	void fetchTags(int page, int pageSize, AbstractMessageHandler callback) {
		DownloadTask task = new DownloadTask();
		task.url = host() + "/tags?page=" + page + "&size=" + pageSize;
		task.inMemory = true;
		// TagListCallback receives both this manager and the handler.
		task.callback = new TagListCallback(this, callback);
		DownloadManager.getInstance().addTask(task, downloadListener);
	}

	/** Makes the picture at path the system wallpaper and says so; a failure is told by a toast. */
	void setWallpaper(String path) {
		try {
			// Any exception from decoding or setting the bitmap skips the success broadcast, and
			// the toast is posted to the main thread instead.
			WallpaperManager.getInstance(context).setBitmap(AppUtils.decodeFile(path, -1, -1));
			ScreenSaverHelper.getInstance(context).broadcastId("screen_moving_wallpaper_setting", null, null, false);
		} catch (Exception e) {
			handler.post(new SetWallpaperFailedToast(this));
		}
	}
}
