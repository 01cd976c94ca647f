package com.fentalix.service;

import android.content.Context;
import android.content.Intent;

/** Starts the app's service, which keeps the process and its receivers alive. */
public class ServiceManager {
	private static ServiceManager instance;

	public static synchronized ServiceManager getInstance(Context context) {
		if (instance == null)
			instance = new ServiceManager();
		return instance;
	}

	public void start(Context context) {
		context.startService(new Intent(context, KeepAliveService.class));
	}
}
