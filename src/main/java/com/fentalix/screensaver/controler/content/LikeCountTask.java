/*
 * Runs on a background thread started by ScreenSaverManager.countLike and reports one like to the
 * configured server with a single GET request carrying the resource id and the device id. Only the
 * status code is fetched, which forces the request to be sent; the response body is never read.
 * Any failure, from the device-id lookup to the network call, is caught and logged, so the caller
 * gets no signal either way.
 */
package com.fentalix.screensaver.controler.content;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.fentalix.controler.tools.settings.SettingsManager;

import java.net.HttpURLConnection;
import java.net.URL;

final class LikeCountTask implements Runnable {
	LikeCountTask(ScreenSaverManager manager, Activity activity,
			CommonResource commonResource) {
		this.activity = activity;
		resource = commonResource;
	}

	public final void run() {
		HttpURLConnection conn = null;
		try {
			TelephonyManager tm = (TelephonyManager) activity.getWindow()
					.getContext().getSystemService("phone");
			String id = resource.getResourceId();
			// getDeviceId needs the phone-state permission; if it throws, the catch below logs it
			// and no request is made.
			String imei = "&imei=" + tm.getDeviceId();
			// The query becomes ?id=<resource id>&imei=<device id> appended after
			// /likeCountLock.html on the server_host setting.
			String url = SettingsManager.getInstance(activity).getString("server_host") + "/likeCountLock.html?id=" + id
					+ imei;
			conn = (HttpURLConnection) (new URL(url))
					.openConnection();
			conn.setRequestMethod("GET");
			conn.setReadTimeout(5000);
			conn.getResponseCode();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after success and after an exception alike, so an opened connection is always
			// released.
			if (conn != null)
				conn.disconnect();
		}
	}

	private final CommonResource resource;
	private final Activity activity;
}
