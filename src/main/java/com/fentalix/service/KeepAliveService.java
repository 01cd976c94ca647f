package com.fentalix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Does nothing but keep the process running; Android restarts it when it is killed. */
public class KeepAliveService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
