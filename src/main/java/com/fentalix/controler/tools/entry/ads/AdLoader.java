/*
 * Fetches one ad's XML description into a per-id cache file, reads it back, and runs the APK
 * download. Download events go to a caller-supplied listener and are logged through DataCollector.
 * requestAd sets adId, and getAdInfoFile, loadAdInfo and the APK methods all depend on it, so
 * requestAd or setAdId must run first. Cached info is reused for 24 hours, or at any age when
 * offline. Otherwise a download writes the file, and AdXmlParser parses it and calls back.
 */
package com.fentalix.controler.tools.entry.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.controler.tools.storage.FolderSelector;
import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.download.DownloadFactory;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.ApkDownloadCallback;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.controler.tools.download.MultiFunDownload;
import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.tool.ResourceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 广告加载及下载
 * 
 * 
 */
public final class AdLoader implements ApkDownloadCallback{
	
	private String adId;
	private boolean autoStart = true;
	private DownloadCallback listener;
	
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; this fits in int arithmetic.
	 */
	private static long cacheDuration = 24 * 60 * 60 * 1000;
	Context context;
	public AdLoader(Context context) {
		this.context=context;
		moduleName = context.getString(ResourceUtil.getStringId(context,
				"module_ggtj"));
	}

	/**
	 * 设置加载的广告Id
	 */
	public void setAdId(String adId) {
		this.adId = adId;
	}
	
	/**
	 * 设置加载的广告Id并加载广告信息，结果通过回调返回。
	 */
	public void requestAd(String adId, final AdResultCallback callback) {
		DataCollector.getInstance(context).collect(moduleName,adId, "getadinfo");
		this.adId = adId;
		File adInfoFile = getAdInfoFile();
		
		// Example: for a file written at time T, a request at T+23h uses the cache, while one at
		// T+25h downloads again unless there is no network.
		boolean cacheEnable = adInfoFile.exists() && adInfoFile.lastModified()
				+ cacheDuration > System.currentTimeMillis();
		if (cacheEnable || (adInfoFile.exists() && !AppUtils.isNetworkAvailable(context))) {
			// On this path the callback runs at once on the caller's thread, and may get null if
			// the file can't be parsed.
			callback.onResult(loadAdInfo(), this);
			return;
		}
		
		DownloadTask request = new DownloadTask();
		request.autoStart = true;
		request.tag = "DaHandle:" + adId;
		request.id = adId;
		request.url = com.fentalix.controler.tools.settings.SettingsManager.getInstance(context).getString("server_host") + "/EntranceReturn/getAd.xml?id=" + adId;
		// The download overwrites the cache file, and AdXmlParser reads it back from savePath.
		request.savePath = getAdInfoFile().toString();
		DownloadManager.getInstance().download(request, new AdXmlParser(this, callback));
	}
	
	/**
	 * 检查是否已下载完apk
	 */
	public final boolean isApkDownloaded() {
		if(adId == null){
			return false;
		}
		AdInfo info = loadAdInfo();
		if (info == null) {
			return false;
		}
		// The APK path is the download folder plus the file name from the APK URL plus ".apk";
		// installApk builds the same path and must stay in step.
		String path = new FolderSelector().getDownloadFolder(context) + File.separator + AppUtils.getFileName(info.getApk()) + ".apk";
		return AppUtils.isApkReady(context, path);
	}
	
	/**
	 * 安装所下载的广告Apk
	 */
	public final void installApk() {
		if(adId == null){
			return;
		}
		AdInfo info = loadAdInfo();
		if (info == null) {
			return;
		}
		String path = new FolderSelector().getDownloadFolder(context) + File.separator + AppUtils.getFileName(info.getApk()) + ".apk";
		AppUtils.installApk(context, path);
	}
	
	/**
	 * Example: ad id "42" gives <data folder>/.entrydata/.ad/42/42. With a null id both parts read
	 * "null".
	 */
	protected final File getAdInfoFile() {
		String dir = new FolderSelector().getDataFolder(context) + "/.entrydata/.ad/" + adId;
		return new File(dir + "/" + adId);
	}

	/**
	 * Returns the first ad_item in the cache file, or null when the file is missing or unreadable
	 * or holds no items.
	 */
	public final AdInfo loadAdInfo() {
		File file =getAdInfoFile();
		AdInfo reAdInfo = null;
		try (FileInputStream in = new FileInputStream(file)) {
			List<AdInfo> infos = AdXmlParser.parseAds(in);
			if (!infos.isEmpty())
				reAdInfo = infos.get(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return reAdInfo;
	}

	/**
	 * 获取当前广告Id
	 */
	public String getAdId() {
		return adId;
	}
	
	private MultiFunDownload download;
	/**
	 * Registers this loader, not the listener, as the download callback, so every event is logged
	 * before it is forwarded. If no info is cached, nothing starts and the previous download
	 * object (possibly null) is returned.
	 */
	public MultiFunDownload startDownload(DownloadCallback listener) {
		this.listener = listener;
		AdInfo info = loadAdInfo();
		if (info != null) {
			download = DownloadFactory.getInstance(context).createDownload(info.getApk());
			download.setAutoStart(autoStart);
			download.setCallback(this);
			download.start();
		}
		return download;
	}
	
	/**
	 * Affects only the most recent download started by this loader.
	 */
	public void cancelDownload(){
		if(download != null)
			download.cancel();
	}
	@Override
	public void onStartActivity(DownloadTask info) {
		
	}
	@Override
	public void onInstall(DownloadTask info) {
		DataCollector.getInstance(context).collect(moduleName,adId, "downinstalled");
		DataCollector.getInstance(context).record("ggtj",
				adId + "_ggaz");
		AdInfo adInfo = loadAdInfo();
		if (adInfo != null) {
			String packageName = adInfo.getPackageName();
			SharedPreferences sharedPreferences = context.getSharedPreferences("lf_myad_installation_log", Context.MODE_PRIVATE);
			sharedPreferences.edit().putString("package:" + packageName, adId).commit();
		}
		com.fentalix.controler.tools.entry.install.InstallState.recordInstall(context);
	}
	@Override
	public void onDownloadPause(DownloadTask info) {
		if (listener != null) {
			listener.onDownloadPause(info);
		}
		
	}
	@Override
	public void onDownloadOver(int statusCode, DownloadTask info, InputStream in) {
		DataCollector.getInstance(context).collect(moduleName,adId, "downover");
		DataCollector.getInstance(context).record("ggtj",
				adId + "_ggxzcg");
		if (listener != null) {
			// Forwarded for every status code, failures included.
			listener.onDownloadOver(statusCode, info, in);
		}
		
	}
	@Override
	public void onDownloadRefresh(DownloadTask info, int percent) {
		if (listener != null) {
			listener.onDownloadRefresh(info, percent);
		}
		
	}
	@Override
	public void onDownloadStart(DownloadTask info) {
		DataCollector.getInstance(context).collect(moduleName,adId, "downstart");
		DataCollector.getInstance(context).record("ggtj",
				adId + "_ggxz");
		if (listener != null) {
			listener.onDownloadStart(info);
		}
		
	}
	String moduleName;
	
}
