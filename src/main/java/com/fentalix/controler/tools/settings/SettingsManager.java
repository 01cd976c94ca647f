package com.fentalix.controler.tools.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The app's one settings store. Unset keys fall back to res/values/settings.xml; every write sends
 * "action_settings_refresh" with the key.
 */
public class SettingsManager {
	private static SettingsManager instance;
	private Context context;
	private SharedPreferences prefs;

	public static synchronized SettingsManager getInstance(Context context) {
		// The lock-screen modules pass null: they get the store the app created earlier.
		if (context != null && (instance == null || instance.context != context.getApplicationContext())) {
			instance = new SettingsManager();
			instance.context = context.getApplicationContext();
			instance.prefs = instance.context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		}
		return instance;
	}

	private int defaultId(String key, String type) {
		return context.getResources().getIdentifier(key, type, context.getPackageName());
	}

	/** null when the key is neither set nor given a default. */
	public Boolean getBoolean(String key) {
		if (prefs.contains(key))
			return prefs.getBoolean(key, false);
		int id = defaultId(key, "bool");
		return id == 0 ? null : context.getResources().getBoolean(id);
	}

	public int getInt(String key) {
		int id = defaultId(key, "integer");
		return prefs.getInt(key, id == 0 ? 0 : context.getResources().getInteger(id));
	}

	public String getString(String key) {
		int id = defaultId(key, "string");
		return prefs.getString(key, id == 0 ? "" : context.getResources().getString(id));
	}

	/** The stored text unchanged, "" when unset. */
	public String getPassword(String key) {
		return getString(key);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
		notifyChange(key);
	}

	public void saveString(String key, String value) {
		putString(key, value);
	}

	public void putSetting(String key, String value) {
		putString(key, value);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
		notifyChange(key);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
		notifyChange(key);
	}

	private void notifyChange(String key) {
		Intent intent = new Intent("action_settings_refresh");
		intent.putExtra("key_settings_refresh", key);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
