package com.fentalix.controler.tools.infor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

import com.fentalix.controler.tools.settings.SettingsManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * Live information for the lock screen: battery, missed calls, unread SMS, weekday and the weather
 * (from the content server). Listeners are told on the main thread when a value changes.
 */
public final class InforCenter {
	public enum Concern {
		BATTERY, MISS_CALL, MISS_SMS, WEEK, WEATHER
	}

	static final Uri SMS_URI = Uri.parse("content://sms");
	private static InforCenter instance;
	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());
	private HashMap infos = new HashMap();
	private HashMap listeners = new HashMap();

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context ctx, Intent intent) {
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				BatteryObject battery = (BatteryObject) infos.get(Concern.BATTERY);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				battery.value = String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100));
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
				battery.chargeState = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL ? 0 : 1;
				tell(Concern.BATTERY);
			} else {
				infos.put(Concern.WEEK, new WeekObject());
				tell(Concern.WEEK);
			}
		}
	};

	private ContentObserver observer = new ContentObserver(handler) {
		public void onChange(boolean selfChange) {
			countMessages();
		}
	};

	private InforCenter(Context context) {
		this.context = context;
		infos.put(Concern.BATTERY, new BatteryObject());
		infos.put(Concern.MISS_CALL, new MissCallObject());
		infos.put(Concern.MISS_SMS, new MissSmsObject());
		infos.put(Concern.WEEK, new WeekObject());
		infos.put(Concern.WEATHER, new WeatherObject());
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		context.registerReceiver(receiver, filter);
		try {
			context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
			context.getContentResolver().registerContentObserver(SMS_URI, true, observer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		countMessages();
		fetchWeather();
	}

	/** The app creates it once with a context; the lock-screen modules then pass null. */
	public static synchronized InforCenter getInstance(Context context) {
		if (context != null && (instance == null || instance.context != context.getApplicationContext()))
			instance = new InforCenter(context.getApplicationContext());
		return instance;
	}

	public void register(Concern concern, InforListener listener, Object owner) {
		ArrayList list = (ArrayList) listeners.get(concern);
		if (list == null)
			listeners.put(concern, list = new ArrayList());
		if (!list.contains(listener))
			list.add(listener);
	}

	public void unregister(Concern concern, InforListener listener) {
		ArrayList list = (ArrayList) listeners.get(concern);
		if (list != null)
			list.remove(listener);
	}

	public InforObject getInfo(Concern concern) {
		return (InforObject) infos.get(concern);
	}

	private void tell(Concern concern) {
		ArrayList list = (ArrayList) listeners.get(concern);
		if (list == null)
			return;
		for (Object listener : list.toArray())
			((InforListener) listener).onInforChanged(getInfo(concern));
	}

	private int count(Uri uri, String selection) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { "_id" }, selection, null, null);
			return cursor == null ? 0 : cursor.getCount();
		} catch (Exception e) {
			return 0; // no permission or no provider
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/** Missed calls and unread SMS, with the same selections as the screen-status receiver. */
	void countMessages() {
		String calls = String.valueOf(count(CallLog.Calls.CONTENT_URI, "type = 3 and new = 1"));
		String sms = String.valueOf(count(SMS_URI, "type = 1 and read = 0"));
		if (!calls.equals(getInfo(Concern.MISS_CALL).value)) {
			getInfo(Concern.MISS_CALL).value = calls;
			tell(Concern.MISS_CALL);
		}
		if (!sms.equals(getInfo(Concern.MISS_SMS).value)) {
			getInfo(Concern.MISS_SMS).value = sms;
			tell(Concern.MISS_SMS);
		}
	}

	/** Asks the content server for the weather (type, summary, details); without an answer it stays empty. */
	private void fetchWeather() {
		final String host = SettingsManager.getInstance(context).getString("server_host");
		new Thread() {
			public void run() {
				final Properties answer = new Properties();
				try {
					java.net.URLConnection conn = new URL(host + "/weather").openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					answer.load(new InputStreamReader(in, "UTF-8"));
					in.close();
				} catch (Exception e) {
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						WeatherObject weather = (WeatherObject) getInfo(Concern.WEATHER);
						weather.type = Integer.parseInt(answer.getProperty("type", "-1"));
						weather.value = answer.getProperty("summary", "");
						weather.details = answer.getProperty("details", "");
						tell(Concern.WEATHER);
					}
				});
			}
		}.start();
	}
}
