package com.fentalix.screensaver.controler.tools;

import android.app.Application;
import android.content.SharedPreferences;

import com.fentalix.controler.tools.settings.SettingsManager;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps a heartbeat file and the install-report URL up to date (KeepAliveWriter), and sends the install
 * report once it is turned on.
 */
public class KeepAliveApplication extends Application {
	static String aliveFilePath;
	static String installFilePath;

	@Override
	public void onCreate() {
		super.onCreate();
		aliveFilePath = getFilesDir() + "/alive";
		installFilePath = getFilesDir() + "/install/url";
	}

	protected void openKeepAlive() {
		Thread thread = new Thread(new KeepAliveWriter(this));
		thread.setDaemon(true);
		thread.start();
	}

	String buildInstallUrl() {
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {}
		return SettingsManager.getInstance(this).getString("server_host") + "/install?package=" + getPackageName() + "&version=" + version;
	}

	public void openInstallResearch() {
		getSharedPreferences("screensaver", MODE_PRIVATE).edit().putBoolean("install_research", true).commit();
		startInstallResearch();
	}

	/** Sends the install report in the background while it is on and not yet accepted. */
	protected void startInstallResearch() {
		final SharedPreferences prefs = getSharedPreferences("screensaver", MODE_PRIVATE);
		if (!prefs.getBoolean("install_research", false) || prefs.getBoolean("install_reported", false))
			return;
		final String url = buildInstallUrl();
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					if (conn.getResponseCode() == 200)
						prefs.edit().putBoolean("install_reported", true).commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
