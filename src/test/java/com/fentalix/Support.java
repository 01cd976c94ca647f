package com.fentalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Random;

/** Shared by the tests: the app's singletons outlive Robolectric's per-test application. */
public final class Support {

	public static void resetSingletons(Class<?>... classes) throws Exception {
		for (Class<?> c : classes) {
			Field field = c.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/**
	 * Starts the app as Android does: in the process the manifest gives the application (Robolectric
	 * names it after the package).
	 */
	public static Application startApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(java.util.Arrays.asList(
				new ActivityManager.RunningAppProcessInfo(app.getApplicationInfo().processName, Process.myPid(), null)));
		app.onCreate();
		shadowOf(Looper.getMainLooper()).idle();
		return app;
	}

	public static Intent lastBroadcast(Application app, String action) {
		Intent last = null;
		for (Intent sent : shadowOf(app).getBroadcastIntents())
			if (action.equals(sent.getAction()))
				last = sent;
		return last;
	}

	/** Waits up to 10 s for a broadcast that background work sends. */
	public static Intent awaitBroadcast(Application app, String action) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent sent = lastBroadcast(app, action);
			if (sent != null)
				return sent;
			Thread.sleep(20);
		}
		throw new AssertionError("no broadcast " + action);
	}

	public static byte[] bytes(int size) {
		byte[] bytes = new byte[size];
		new Random(size).nextBytes(bytes);
		return bytes;
	}
}
