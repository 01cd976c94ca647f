/*
 * Counts events in the "statistics" SharedPreferences file, one integer per key, and report sends
 * all counts with an HTTP POST to server_host plus "/report". One instance is shared by every
 * caller, and counting and sending both lock it, so they never overlap. report runs send on a new
 * thread, and the counts are cleared only after the server answers 200.
 */
package com.fentalix.controler.tools.datacollect;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.tool.ResourceUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Properties;

/**
 * The app's usage statistics: each event is counted on the device under "module/id/action"
 * (record and onEvent under "event/label"), and report() sends the counts to the content server.
 */
public final class DataCollector {
	private static DataCollector instance;
	private Context context;

	public static synchronized DataCollector getInstance(Context context) {
		if (instance == null)
			instance = new DataCollector();
		// The context is replaced on each call, always by the application context.
		instance.context = context.getApplicationContext();
		return instance;
	}

	private SharedPreferences counts() {
		return context.getSharedPreferences("statistics", Context.MODE_PRIVATE);
	}

	private synchronized void count(String key) {
		// Read, add one and commit under the lock, so two events with the same key are both
		// counted: "ad/42/click" at 1 becomes 2.
		counts().edit().putInt(key, counts().getInt(key, 0) + 1).commit();
	}

	public void collect(String module, String id, String action) {
		count(module + "/" + id + "/" + action);
	}

	/** An ad's event, in the ad statistics module. */
	public void collect(Context context, String adId, String action) {
		collect(context.getString(ResourceUtil.getStringId(context, "module_ggtj")), adId, action);
	}

	public void recordAction(String module, String id, String action) {
		collect(module, id, action);
	}

	public void record(String event, String label) {
		count(event + "/" + label);
	}

	public void onEvent(String event, String label) {
		record(event, label);
	}

	public void onEvent(Context context, String event) {
		// Without a label the key ends in a slash, e.g. "open/".
		record(event, "");
	}

	public void onEvent(Context context, String event, String label) {
		record(event, label);
	}

	/** Sends the counts to the content server in the background; sent counts are cleared. */
	public static void report(Activity activity) {
		final DataCollector collector = getInstance(activity);
		new Thread() {
			public void run() {
				collector.send();
			}
		}.start();
	}

	synchronized void send() {
		Map counted = counts().getAll();
		if (counted.isEmpty())
			return;
		try {
			Properties body = new Properties();
			// Each key becomes a property with its count as text, and store writes them as
			// key=value lines.
			for (Object key : counted.keySet())
				body.setProperty((String) key, String.valueOf(counted.get(key)));
			HttpURLConnection conn = (HttpURLConnection) new URL(SettingsManager.getInstance(context).getString("server_host") + "/report").openConnection();
			conn.setDoOutput(true);
			conn.setConnectTimeout(10000);
			OutputStream out = conn.getOutputStream();
			body.store(out, null);
			out.close();
			// Any other status, or an exception, keeps the counts for the next report.
			if (conn.getResponseCode() == 200)
				counts().edit().clear().commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
