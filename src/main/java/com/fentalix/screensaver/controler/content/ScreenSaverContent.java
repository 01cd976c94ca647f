/*
 * Serves callers as the single application-wide facade for screensaver content. It forwards bitmap
 * loads, list fetches, deletions and scans to BgResourceLoader, ContentManager,
 * CommonResourceManager and ResourceCache, each obtained through getInstance with the application
 * context. Setting a wallpaper or lock screen with a background first ensures the background's big
 * picture is on disk, and defers the action to a callback handler when a download is needed.
 * Setting the lock screen also records statistics, keyword points and a data file.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.user.PointWallet;
import com.fentalix.controler.tools.user.UserKeyword;
import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;
import com.fentalix.screensaver.controler.tools.Launcher;
import com.fentalix.tool.ResourceUtil;

import java.util.ArrayList;

/**
 * Facade of the resources in screensaver package<br>
 * It passes the requests to its internal managers.
 * 
 */
public final class ScreenSaverContent {

	/**
	 * Package-visible so WallpaperSetCallback can finish a deferred wallpaper set.
	 */
	CommonResourceManager commonManager;

	/** default: false */
	private boolean started = false;
	private Context context;
	private static ScreenSaverContent instance;

	private ScreenSaverContent(Context context) {
		// Keeping the application context means the singleton holds no activity.
		this.context = context.getApplicationContext();
		commonManager = new CommonResourceManager(this.context);
	}

	/**
	 * Get the singleton instance of ScreenSaverContent;<br>
	 * Create an new one if not initialized.
	 */
	public static ScreenSaverContent getInstance(Context context) {
		// Created on the first call; context arguments of later calls are ignored.
		if (instance == null) {
			instance = new ScreenSaverContent(context);
		}
		return instance;
	}

	public static void launchWithName(String tag, Context host) {
		new Launcher().launch(tag, host);
	}

	/**
	 * load a preview bitmap of background resource.<br>
	 * If not cached, just download the small pictures.
	 */
	public final Bitmap loadBgBitmap(BgResource resource, int width, int height) {
		// Returns the cached preview, or null while a thread loads it.
		return BgResourceLoader.getInstance(context).loadPreview(resource,
				width, height);
	}

	public final Bitmap loadCommonBitmap(CommonResource resource, int width,
			int height) {
		return commonManager.loadBitmap(resource, width, height);
	}

	public final Bitmap loadCommonBitmapWithFlag(CommonResource resource,
			int width, int height, boolean autochange) {
		return commonManager.loadBitmapWithFlag(resource, width, height, autochange);
	}

	public final Bitmap loadWallpaperBitmap(WallpaperResource resource, int width,
			int height) {
		return ContentManager.getInstance(context).getBitmap(resource, width,
				height);
	}

	public final ArrayList getResourcesByTag(String type) {
		return ResourceCache.getInstance(context).getResourceList(type);
	}

	public final void refresh() {
		commonManager.refresh();
	}

	/**
	 * delete a background resource. <br>
	 * take effort only if locally cached.
	 */
	public final void deleteBg(BgResource resource) {
		BgResourceLoader.getInstance(context).deleteBg(resource);
	}

	public final void deleteCommon(CommonResource resource) {
		commonManager.delete(resource);
	}

	/**
	 * Without a background the wallpaper is set at once. With one, the big picture must be on disk
	 * first: if it loads now, the wallpaper is set here, otherwise WallpaperSetCallback sets it when
	 * the download ends.
	 */
	public final void setWallpaper(CommonResource commonResource,
			BgResource bgResource, String abstractJson, Context context) {
		if (bgResource == null) {
			commonManager.setWallpaper(commonResource, bgResource, abstractJson, context);
			return;
		}
		// loadBigPicture does not use the sizes; it decodes at -1, -1 itself.
		Bitmap targetBitmap = BgResourceLoader.getInstance(this.context)
				.loadBigPicture(
						bgResource,
						-1,
						-1,
						new WallpaperSetCallback(this, commonResource, bgResource,
								abstractJson, context));
		// Null means a download was queued, and WallpaperSetCallback sets the wallpaper when the
		// download ends.
		if (targetBitmap != null) {
			commonManager.setWallpaper(commonResource, bgResource, abstractJson, context);
		}
	}

	public final void setLockScreen(CommonResource commonResource,
			BgResource bgResource, String abstractJson,
			boolean determineDownload, boolean showAD, Context context) {
		// The id is stored first so that the log and the data collection below can read it back
		// from LockScreenRecord.
		LockScreenRecord.getInstance(this.context).setResourceId(
				commonResource.getResourceId());
		Log.i("测试啊",
				"统计设为锁屏：" + LockScreenRecord.getInstance(context).getResourceId());
		DataCollector.getInstance(this.context)
				.collect(this.context.getResources().getString(
						ResourceUtil.getStringId(context,
								"module_suoping")), "sheweisuoping",
						LockScreenRecord.getInstance(this.context).getResourceId());
		// Follows the same flow as setWallpaper: without a background the lock screen is set now;
		// with one, LockScreenSetCallback takes over when loadBigPicture returns null.
		if (bgResource == null) {
			commonManager.setLockScreen(commonResource, bgResource, abstractJson,
					determineDownload, showAD, context);
		} else {
			Bitmap targetPic = BgResourceLoader.getInstance(this.context)
					.loadBigPicture(
							bgResource,
							-1,
							-1,
							new LockScreenSetCallback(this, commonResource, bgResource,
									abstractJson, determineDownload, showAD,
									context));
			if (targetPic != null) {
				commonManager.setLockScreen(commonResource, bgResource, abstractJson,
						determineDownload, showAD, context);
			}
		}

		// Keyword points and the data record run whether the lock screen was set now or deferred.
		if (!commonResource.getKeyWords().equals("")) {
			PointWallet.getInstance(this.context).add(
					new UserKeyword(commonResource.getKeyWords(),
							1));
		}
		DataRecorder.getInstance(this.context).record(
				ResourcePaths.getDataPath(this.context), this.context);
	}

	public final void fetchTags(AbstractMessageHandler callback) {
		// Always asks for page 1 with size 5.
		ContentManager.getInstance(context).fetchTags(1, 5, callback);
	}

	public final void fetchCommonList(String code, int page, int style,
			String abstractJson, AbstractMessageHandler callback) {
		commonManager.fetchList(code, page, style, abstractJson, callback);
	}

	public final Bitmap loadWallpaperFullBitmap(WallpaperResource r, int width,
			int height) {
		// Width and height are not used; the full bitmap is requested at -1, -1.
		return ContentManager.getInstance(context).loadBitmap(r, -1, -1);
	}

	public final void fetchBgList(int page, int pageSize, Context context,
			AbstractMessageHandler callback) {
		// pageSize is not passed on; pages of 18 are always requested.
		BgResourceLoader.getInstance(this.context).fetchBgList(page,
				18, context, callback);
	}

	public final void fetchWallpaperList(int page, int pageSize,
			Context context, AbstractMessageHandler callback) {
		// Likewise requests pages of 18 whatever pageSize is.
		ContentManager.getInstance(this.context).fetchWallpapers(page, 18,
				context, callback);
	}

	public final ArrayList getDownloadedBgs() {
		return ResourceCache.getInstance(context).getLoadedResources();
	}

	public final boolean isCommonCached(CommonResource r) {
		return commonManager.isCached(r);
	}

	public final void startSyncThread(Context context) {
		// Each call starts another sync thread; started only records that one was started.
		new CommonSyncThread(commonManager, context).start();
		started = true;
	}

	public final ArrayList getCommonByKey(String id) {
		ArrayList list = new ArrayList();
		// Gives a list of zero or one resource, looked up by id in the cache's id map.
		CommonResource cr = (CommonResource) ResourceCache.getInstance(context)
				.getResourceById().get(id);
		if (cr != null) {
			list.add(cr);
		}
		return list;
	}

	public final ArrayList getLocalWallpapers() {
		return ResourceCache.getInstance(context).getBgResources();
	}

	public final ArrayList getFavorites() {
		return ResourceCache.getInstance(context).getWallpaperResources();
	}

	public final void reloadResources() {
		ResourceCache.getInstance(context).recycleBgBitmaps();
		ResourceCache.getInstance(context).recycleWallpaperBitmaps();
	}

	public final void scanLocalBg() {
		// Both scans run on their own threads and report through broadcasts, so these methods
		// return at once.
		new LocalBgScanThread(BgResourceLoader.getInstance(context)).start();
	}

	public final void scanLocalWallpapers() {
		new LocalWallpaperScanThread(ContentManager.getInstance(context)).start();
	}

	/**
	 * Get all resources in your Background list.
	 * 
	 * @return
	 */
	public final ArrayList getBgList() {
		// Returns the cache list that BgDownloadSuccessTask and LocalBgScanThread add to through
		// postAddDownloading.
		return ResourceCache.getInstance(context).getDownloadingBgResources();
	}

	public final ArrayList getRecentList() {
		// Pending wallpapers are the ones WallpaperDownloadDone and LocalWallpaperScanThread add.
		return ResourceCache.getInstance(context).getPendingWallpapers();
	}

	/**
	 * tags for background wallpaper;
	 * 
	 * @return
	 */
	public final String[] getTags() {
		ContentManager manager = ContentManager.getInstance(context);
		String[] keys = manager.tags;
		// Returns the built-in tags when the manager has none, for example before any fetchTags
		// result has been parsed.
		if (keys == null || keys.length == 0) {
			/*
			 * 未获取到标签时，使用默认的标签库
			 */
			return new String[] { "阿狸", "小希", "美女", "可爱", "动漫", "流行", "游戏",
					"清新", "非主流", "情侣", "时尚", "经典", "卡通", "简约", "EXO", "极难解锁",
					"机械", "重力感应", "更换头像", "梦上云端", "菠菜包子", "神秘僵尸", "小资女青年",
					"九尾狐", "拇指姑娘", "妞妞", "wmy", "掌柜", "简爱", "浅语潜寻" };
		}

		return keys;

	}

	public final void clearCache() {
		ResourceCache.getInstance(context).clearAll();
	}

	public final boolean isStarted() {
		return started;
	}

}
