package com.fentalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowNetworkInfo;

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
	 * names it after the package), which lists the app's package.
	 */
	public static Application startApp() throws Exception {
		// a new process: a content manager left from an earlier test would hand on that test's Application
		resetSingletons(com.fentalix.screensaver.controler.content.RandomThemeManager.class);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(java.util.Arrays.asList(
				new ActivityManager.RunningAppProcessInfo(app.getApplicationInfo().processName, Process.myPid(), new String[] { app.getPackageName() })));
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

	/** Waits up to 30 s (a loaded 2-core machine is slow) for a broadcast that background work sends. */
	public static Intent awaitBroadcast(Application app, String action) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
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

	/** Waits up to 30 s for what background work makes true. */
	public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** The active network: a ConnectivityManager.TYPE_*, or -1 for none. */
	public static void network(Application app, int type) {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}
}
