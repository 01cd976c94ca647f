/*
 * Tracks one current ad by id as a process-wide singleton and reports every outcome by broadcast
 * rather than by return value. setAd must come first, because it resets state and creates the
 * AdLoader. loadAd then asks that loader for the ad info, and AdInfoResultHandler stores the
 * result in adInfo; until then the image and APK methods do nothing. The handler and listener
 * classes in this package write adInfo and downloadState directly. Image files sit beside the
 * cached info file, named by a type prefix plus the URL-encoded image address.
 */
package com.fentalix.controler.tools.entry.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.controler.tools.entry.util.AppUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Random;

public final class AdController {
	/**
	 * Only the application context is kept, so the singleton holds no reference to the caller's
	 * activity.
	 */
	private AdController(Context con){
		this.context = con.getApplicationContext();
	}
	private static AdController instance;
	/**
	 * The context passed on later calls is ignored once the instance exists.
	 */
	public static AdController getInstance(Context con){
		if(instance == null){
			instance = new AdController(con);
		}
		return instance;
	}
	
	Context context;
	

	String adId;
	String adType;
	AdInfo adInfo;
	private AdLoader adLoader;
	/**
	 * Holds -1 after setAd, cancel or a status-14 end, -2 after a status 12 or 13 failure, -3
	 * after success, and otherwise the last progress percent, as set by ApkDownloadListener.
	 */
	int downloadState;
	// 广告
	public static String adInfoLoadedAction = "com.fentalix.controler.tools.entry.ads.adinfo_loaded";
	public static String imageLoadedAction = "com.fentalix.controler.tools.entry.ads.image_loaded";
	public static String apkProgressAction = "com.fentalix.controler.tools.entry.ads.apk_progress";
	public static String apkStartAction = "com.fentalix.controler.tools.entry.ads.apk_start";
	public static String apkFinishAction = "com.fentalix.controler.tools.entry.ads.apk_finish";
	public static String apkFailAction = "com.fentalix.controler.tools.entry.ads.apk_fail";
	public static String noNetworkAction = "com.fentalix.controler.tools.entry.ads.nonet";
	static {
		// 每个action追加同一个随机后缀
		String r = String.valueOf(new Random().nextLong());
		// The same random suffix goes on every action for this process, so receivers must read
		// these fields at runtime rather than hard-code the strings.
		adInfoLoadedAction += r;
		imageLoadedAction += r;
		apkProgressAction += r;
		apkStartAction += r;
		apkFinishAction += r;
		apkFailAction += r;
		noNetworkAction += r;
	}
	
	/**
	 * Type 0 is the icon, 1 the poster, 2 and 3 the first and second extra images. The id must be
	 * the encoded id that downloadImage returned. The path stays null when no info is loaded, the
	 * type is unknown or the image slot is empty.
	 */
	public final Bitmap loadImage(int type, String id) {
		String path = null;
		if (adInfo != null) {
			// Images live in the folder of the cached info file, which AdLoader derives from the
			// ad id.
			String dir = adLoader.getAdInfoFile().getParent();
			switch (type) {
			case 0:
				path = dir + "/icon_" + id;
				break;
			case 1:
				path = dir + "/poster_" + id;
				break;
			case 2:
				if (adInfo.getImages().size() > 0) {
					path = dir + "/img_1_" + id;
				}
				break;
			case 3:
				if (adInfo.getImages().size() > 1) {
					path = dir + "/img_2_" + id;
				}
				break;
			}
		}
		return new SoftReference<Bitmap>(BitmapFactory.decodeFile(path)).get();
	}
	
	/**
	 * 获得当前Ad广告Id
	 */
	public final String getAdId() {
		return adId;
	}
	
	/**
	 * 下载一张图片
	 * 
	 * @param type
	 */
	public final String downloadImage(final int type) {
		String path = null;
		String imgAddress = null;
		String id = null;
		if (adInfo != null) {
			String dir = adLoader.getAdInfoFile().getParent();
			switch (type) {
			case 0:
				id = Uri.encode(adInfo.getIcon());
				path = dir + "/icon_" + id;
				imgAddress = adInfo.getIcon();
				break;
			case 1:
				id = Uri.encode(adInfo.getPoster());
				path = dir + "/poster_" + id;
				imgAddress = adInfo.getPoster();
				break;
			case 2:
				if (adInfo.getImages().size() > 0) {
					id = Uri.encode(adInfo.getImages().get(0));
					path = dir + "/img_1_" + id;
					imgAddress = adInfo.getImages().get(0);
				}
				break;
			case 3:
				if (adInfo.getImages().size() > 1) {
					id = Uri.encode(adInfo.getImages().get(1));
					path = dir + "/img_2_" + id;
					imgAddress = adInfo.getImages().get(1);
				}
				break;
			}
		}
		
		if (path != null) {
			File file = new File(path);
			// An image already on disk is announced at once with the same broadcast a finished
			// download would send.
			if (file.exists()) {
				Intent intent = new Intent(imageLoadedAction);
				intent.putExtra("image_type", type);
				intent.putExtra("id", adId);
				context.sendBroadcast(intent);
			} else {
				DownloadTask request = new DownloadTask();
				request.tag = adId + "_" + type; // tag -> id + "_" + type ("123456_0", "123456_1")
				request.autoStart = true;
				request.savePath = path;
				request.url = imgAddress;
				// ImageDownloadListener sends imageLoadedAction only when the download succeeds.
				DownloadManager.getInstance().download(request, new ImageDownloadListener(this, type));
			}
		}
		return id;
	}
	
	/**
	 * The check reads the singleton's adId. Calling again with the same id keeps the loaded info,
	 * loader, download state and the old type. A null customId throws.
	 */
	public final void setAd(String customId, String type) {
		if (!customId.equals(instance.adId)) {
			adInfo = null;
			adLoader = new AdLoader(context);
			downloadState = -1;
			adId = customId;
			adType = type;
		}
	}
	
	/**
	 * 加载一条广告信息
	 */
	public final void loadAd() {
		// Without a network this returns before the loader is asked, even when a cached info file
		// exists.
		if (!AppUtils.isNetworkAvailable(context)) {
			context.sendBroadcast(new Intent(noNetworkAction));
			return;
		}
		// Before setAd the loader is null and nothing is requested.
		if (adLoader != null) {
			adLoader.requestAd(adId, new AdInfoResultHandler(this));
		}
	}
	
	/**
	 * 获取广告信息
	 */
	public final AdInfo getAdInfo() {
		return adInfo;
	}
	
	/**
	 * 广告程序是否已安装
	 */
	public final boolean isInstalled() {
		if (adInfo != null) {
			return AppUtils.isInstalled(context, adInfo.getPackageName());
		}
		return false;
	}
	
	/**
	 * 下载广告apk
	 */
	public final void downloadApk() {
		// Needs loaded info that has an id. Progress and outcome come back through
		// ApkDownloadListener broadcasts.
		if(adInfo == null || adInfo.getId() == null){
			return;
		}
		if (!AppUtils.isNetworkAvailable(context)) {
			context.sendBroadcast(new Intent(apkFailAction));
			return;
		}
		
		// The loader reads the APK address from its cached file, not from adInfo.
		adLoader.startDownload(new ApkDownloadListener(this));
	}
	
	/**
	 * 获取apk下载的进度
	 */
	public final int getDownloadState() {
		return downloadState;
	}
	
	/**
	 * 取消下载
	 */
	public final void cancelDownload() {
		// adLoader exists only after setAd.
		adLoader.cancelDownload();
	}
}
