package com.fentalix.controler.tools.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** Gives the download layer the application context (set up at the app's start). */
public final class DownloadCenter {
	static Context context;
	private static DownloadCenter instance;

	public static synchronized DownloadCenter getInstance(Context ctx) {
		if (instance == null) {
			instance = new DownloadCenter();
			context = ctx.getApplicationContext();
		}
		return instance;
	}

	/** A notification builder on the channel, which is created when Android needs one (8.0 on). */
	public static Notification.Builder notification(Context context, String channel, String name) {
		if (Build.VERSION.SDK_INT < 26)
			return new Notification.Builder(context);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.createNotificationChannel(new NotificationChannel(channel, name, NotificationManager.IMPORTANCE_LOW));
		return new Notification.Builder(context, channel);
	}
}
