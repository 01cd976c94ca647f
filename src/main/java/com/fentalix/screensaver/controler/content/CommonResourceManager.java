package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.controler.tools.io.StreamFileWriter;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The lock-screen themes: pages of the server's lists, downloads (a zipped theme folder, kept in
 * ResourcePaths.getThemeDir with its listing as ID.json), the local list "-2" (the default theme
 * from assets and the downloaded ones), previews, and applying a theme at the save path.
 */
public final class CommonResourceManager {
	/** The theme shipped in assets, and its id. */
	public static final String DEFAULT_THEME = "default_theme";
	static final int PAGE_SIZE = 18;
	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());

	public CommonResourceManager(Context context) {
		this.context = context.getApplicationContext();
	}

	private File themeFolder(CommonResource resource) {
		return new File(ResourcePaths.getThemeDir(context), resource.getResourceId());
	}

	/** A theme as the server lists it, or as its listing was kept. */
	CommonResource fromJson(JSONObject item) {
		CommonResource resource = new CommonResource(item.optString("id"));
		resource.setResourceTitle(item.optString("title"));
		resource.setResourceAuthor(item.optString("author"));
		resource.setKeyWords(item.optString("keywords"));
		resource.setResourceType(item.optString("type"));
		resource.setSmallPicture(item.optString("smallPicture"));
		resource.setResource(item.optString("resource"));
		resource.setResourcePath(themeFolder(resource).getPath());
		resource.setResourceSmallPath(ResourcePaths.getThemeDir(context) + "/" + resource.getResourceId() + ".png");
		if (new File(resource.getResourcePath()).isDirectory())
			resource.setResourceCanUse("downloaded");
		return resource;
	}

	private static JSONObject toJson(CommonResource resource) throws Exception {
		return new JSONObject().put("id", resource.getResourceId()).put("title", resource.getResourceTitle()).put("author", resource.getResourceAuthor())
				.put("keywords", resource.getKeyWords()).put("type", resource.getResourceType()).put("smallPicture", resource.getSmallPicture())
				.put("resource", resource.getResource());
	}

	/** The default theme and the downloaded ones. */
	ArrayList localThemes() {
		ArrayList themes = new ArrayList();
		CommonResource builtIn = new CommonResource(DEFAULT_THEME);
		builtIn.setResourceTitle("默认主题");
		builtIn.setIsAssets(true);
		builtIn.setLocalResourceSource(0);
		builtIn.setResourceCanUse("downloaded");
		themes.add(builtIn);
		File[] listings = new File(ResourcePaths.getThemeDir(context)).listFiles();
		for (File listing : listings == null ? new File[0] : listings) {
			try {
				if (listing.getName().endsWith(".json"))
					themes.add(fromJson(new JSONObject(new String(java.nio.file.Files.readAllBytes(listing.toPath()), "UTF-8"))));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return themes;
	}

	/** Page `page` of list `code` (a category, or a keyword to search) into ResourceCache, then the handler is told the code. */
	void fetchList(final String code, int page, int style, String abstractJson, final AbstractMessageHandler callback) {
		DownloadTask task = new DownloadTask();
		task.url = SettingsManager.getInstance(context).getString("server_host") + "/list?code=" + android.net.Uri.encode(code) + "&page=" + page + "&size=" + PAGE_SIZE;
		task.inMemory = true;
		DownloadManager.getInstance().download(task, new Finished() {
			void done(int result, DownloadTask t, InputStream stream) {
				if (result != 0) {
					ScreenSaverHelper.getInstance(context).broadcastId(result == 12 ? "server_err" : "download_err", null, code, false);
					return;
				}
				final JSONArray items = AppUtils.readJsonArray(stream);
				if (items.length() == 0)
					ScreenSaverHelper.getInstance(context).broadcastId("screen_resource_nomore", null, code, false);
				handler.post(new Runnable() {
					public void run() {
						callback.reset();
						for (int i = 0; i < items.length(); i++)
							ResourceCache.getInstance(context).addResourceToList(code, fromJson(items.optJSONObject(i)));
						callback.handleMessage(code);
					}
				});
			}
		});
	}

	/** The four download callbacks, of which only the end matters here. */
	private abstract static class Finished implements DownloadCallback {
		public void onDownloadStart(DownloadTask task) {
		}

		public void onDownloadRefresh(DownloadTask task, int percent) {
		}

		public void onDownloadPause(DownloadTask task) {
		}

		public void onDownloadOver(int code, DownloadTask task, InputStream stream) {
			done(code, task, stream);
		}

		abstract void done(int code, DownloadTask task, InputStream stream);
	}

	boolean isCached(CommonResource resource) {
		return "downloaded".equals(resource.isResourceCanUse()) && (resource.isIsAssets() || themeFolder(resource).isDirectory());
	}

	/**
	 * Puts the theme at the save path (a background, when given, replaces its "bg" picture) and
	 * sends "screen_set_finish". A theme not yet downloaded is downloaded first when determineDownload.
	 */
	void setLockScreen(final CommonResource resource, final BgResource bgResource, String abstractJson, boolean determineDownload, boolean showAD, Context caller) {
		if (isCached(resource)) {
			apply(resource, bgResource);
		} else if (determineDownload) {
			download(resource, new Runnable() {
				public void run() {
					apply(resource, bgResource);
				}
			});
		}
	}

	/** The theme's background picture (or the chosen background) as the system wallpaper; a theme not yet downloaded is downloaded first. */
	void setWallpaper(final CommonResource resource, BgResource bgResource, final String abstractJson, final Context caller) {
		String path = bgResource == null ? null : bgResource.getBigPicturePath();
		if (path == null && !isCached(resource)) {
			download(resource, new Runnable() {
				public void run() {
					setWallpaper(resource, null, abstractJson, caller);
				}
			});
			return;
		}
		if (path == null) {
			java.util.List pictures = AppUtils.findPictures(themeFolder(resource).getPath() + "/bg", null);
			path = pictures.isEmpty() ? null : (String) pictures.get(0);
		}
		if (path != null)
			ContentManager.getInstance(context).setWallpaper(path);
	}

	/** Downloads and unpacks the theme, keeps its listing, adds it to the local list, then runs next. */
	private void download(final CommonResource resource, final Runnable next) {
		DownloadTask task = new DownloadTask();
		task.url = resource.getResource();
		task.savePath = themeFolder(resource).getPath() + ".zip";
		task.resumable = false;
		DownloadManager.getInstance().download(task, new Finished() {
			void done(int code, DownloadTask t, InputStream stream) {
				try {
					if (code != 0)
						throw new IOException("download failed: " + code);
					unzip(stream, themeFolder(resource));
					new File(t.savePath).delete();
					FileOutputStream listing = new FileOutputStream(themeFolder(resource).getPath() + ".json");
					listing.write(toJson(resource).toString().getBytes("UTF-8"));
					listing.close();
				} catch (Exception e) {
					e.printStackTrace();
					ScreenSaverHelper.getInstance(context).broadcastId("download_err", resource.getResourceId(), resource.getResourceType(), false);
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						resource.setResourceCanUse("downloaded");
						resource.setResourcePath(themeFolder(resource).getPath());
						ResourceCache.getInstance(context).addResourceToList("-2", resource);
						next.run();
					}
				});
			}
		});
	}

	private static void unzip(InputStream stream, File folder) throws IOException {
		ZipInputStream zip = new ZipInputStream(stream);
		for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
			File file = new File(folder, entry.getName());
			if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath()))
				continue;
			file.getParentFile().mkdirs();
			if (!entry.isDirectory())
				java.nio.file.Files.copy(zip, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		zip.close();
	}

	/** Copies the theme's files to the save path and tells the lock screen. */
	void apply(CommonResource resource, BgResource bgResource) {
		File save = new File(ResourcePaths.getSavePath(context));
		delete(save);
		try {
			if (resource.isIsAssets())
				copyAssets(context, DEFAULT_THEME, save);
			else
				copy(themeFolder(resource), save);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bgResource != null) {
			new File(save, "bg").mkdirs();
			BgResourceLoader.getInstance(context).replaceBg(bgResource, save.getPath() + "/bg");
		}
		ScreenSaverHelper.getInstance(context).broadcastId("screen_set_finish", resource.getResourceId(), null, false);
	}

	public static void copyAssets(Context context, String path, File target) throws IOException {
		AssetManager assets = context.getAssets();
		String[] names = assets.list(path);
		if (names.length == 0) {
			new StreamFileWriter().writeFile(target.getParent(), target.getName(), assets.open(path));
			return;
		}
		for (String name : names)
			copyAssets(context, path + "/" + name, new File(target, name));
	}

	private static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			for (File child : from.listFiles())
				copy(child, new File(to, child.getName()));
		} else {
			new StreamFileWriter().writeFile(to.getParent(), to.getName(), new FileInputStream(from));
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		for (File child : children == null ? new File[0] : children)
			delete(child);
		file.delete();
	}

	/** Removes a downloaded theme's files; ResourceCache drops it from the local list. */
	void delete(CommonResource resource) {
		if (resource.isIsAssets())
			return;
		delete(themeFolder(resource));
		new File(themeFolder(resource).getPath() + ".json").delete();
		new File(resource.getResourceSmallPath()).delete();
		ResourceCache.getInstance(context).removeCommonResource(resource, context);
	}

	/** The local list is read again. */
	void refresh() {
		new CommonSyncThread(this, context).start();
	}

	Bitmap loadBitmap(CommonResource resource, int width, int height) {
		return loadBitmapWithFlag(resource, width, height, false);
	}

	/**
	 * The theme's preview from disk; else null while it downloads from the server, after which
	 * "screen_resource_preview_loaded" (id) is sent.
	 */
	Bitmap loadBitmapWithFlag(final CommonResource resource, int width, int height, boolean autochange) {
		Bitmap bitmap = AppUtils.decodeFile(resource.getResourceSmallPath(), width, height);
		if (bitmap != null || resource.getSmallPicture() == null)
			return bitmap;
		DownloadTask task = new DownloadTask();
		task.url = resource.getSmallPicture();
		task.savePath = resource.getResourceSmallPath();
		task.resumable = false;
		DownloadManager.getInstance().download(task, new Finished() {
			void done(int code, DownloadTask t, InputStream stream) {
				if (code != 0)
					return;
				try {
					stream.close();
				} catch (IOException e) {
				}
				ScreenSaverHelper.getInstance(context).broadcastId("screen_resource_preview_loaded", resource.getResourceId(), null, false);
			}
		});
		return null;
	}
}
