/*
 * Runs the app under Robolectric so its screens can be looked at. It starts a ContentServer on the
 * stub data and writes its address into server_host, registers one other app that takes shared
 * text, and starts the application through Support.startApp. It can replace the saved theme with a
 * given folder, then opens the requested activity, or the launcher's. The screen is drawn to
 * target/run/NAME.png, and NAME.txt lists the visible texts and the activities that were started.
 * delete and copy handle the theme folder, activityClass resolves short names against the
 * manifest, and ShareTest also reads its screens through texts.
 */
package com.fentalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalix.controler.tools.settings.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import stub.ContentServer;

/**
 * The start command: starts the app as Android would (Robolectric is the host), opens the activity
 * (default: the launcher's) and writes what it shows to target/run/. mvn test -Dtest=RunApp -Dactivity=NAME [-Dextras=key=value,...]
 * [-Dtheme=FOLDER] (a theme folder to make the current theme first). In extras, {server} is the stand-in's address.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ContentServer server = new ContentServer(new File("stubs/server/data"), 0);
		// The address goes into settings before Support.startApp, so it is already in place during
		// the application's start.
		SettingsManager.getInstance(app).putString("server_host", server.getHost());
		// the host's one app that takes shared text, as a phone has
		android.content.ComponentName chat = new android.content.ComponentName("com.example.chat", "com.example.chat.Share");
		// nonLocalizedLabel names the share target without needing a resource.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat).nonLocalizedLabel = "聊天";
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, new android.content.IntentFilter(Intent.ACTION_SEND, "text/plain"));
		// A launcher filter as well, so a query for launchable apps also lists the chat app.
		android.content.IntentFilter launchable = new android.content.IntentFilter(Intent.ACTION_MAIN);
		launchable.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, launchable);
		Support.startApp();
		if (System.getProperty("theme") != null) {
			// in place of the theme that the start re-applied
			File current = new File(com.fentalix.screensaver.controler.content.ResourcePaths.getSavePath(app));
			// The save path is emptied first, so no file of the replaced theme stays beside the
			// copied files.
			delete(current);
			copy(new File(System.getProperty("theme")), current);
		}
		// getLaunchIntentForPackage gives null when the manifest names no launcher activity, and
		// PasswordNumberActivity is then used. The activity property overrides both.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		String name = System.getProperty("activity", launcher != null ? launcher.getComponent().getClassName() : "PasswordNumberActivity");
		Intent intent = new Intent();
		intent.setClassName(app, activityClass(name));
		// extras holds comma-separated key=value pairs, split at the first '=', so a=b=c gives key
		// a and value b=c. Entries without '=', such as the empty default, are skipped, and every
		// value is put as a String.
		for (String extra : System.getProperty("extras", "").split(",")) {
			if (extra.contains("="))
				intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1).replace("{server}", server.getHost()));
		}
		Activity activity = Robolectric.buildActivity(Class.forName(activityClass(name)).asSubclass(Activity.class), intent).setup().get();
		// a screen that hands on and finishes (the launcher's welcome screen): the app's screen it opened
		for (Intent next; activity.isFinishing() && (next = shadowOf(app).peekNextStartedActivity()) != null && next.getComponent() != null
				&& app.getPackageName().equals(next.getComponent().getPackageName());)
			activity = Robolectric.buildActivity(Class.forName(shadowOf(app).getNextStartedActivity().getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// background work (the ad's download) answers through the main looper
		for (int i = 0; i < 50; i++) {
			// Fifty rounds of 20 ms, about one second, give background threads time to post. Each
			// idle then runs whatever they queued on the main looper.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		File dir = new File("target/run");
		dir.mkdirs();
		View root = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, which a screen that was never laid out
		// would give, so each side is kept at least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Files are named after the activity actually shown, which after the hand-on loop may
		// differ from the one asked for.
		String base = activity.getClass().getSimpleName();
		try (FileOutputStream out = new FileOutputStream(new File(dir, base + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		try (PrintWriter text = new PrintWriter(new File(dir, base + ".txt"), "UTF-8")) {
			text.println("texts:");
			texts(root, text);
			text.println("started activities:");
			// getNextStartedActivity removes each intent it returns, so this drains the started
			// activities in order.
			for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;)
				text.println("  " + started);
		}
		server.stop();
	}

	/**
	 * Deletes children before their directory, because File.delete fails on a directory that is
	 * not empty. A plain or missing file gets an empty child list, and the boolean results are not
	 * checked.
	 */
	static void delete(File file) {
		for (File child : file.isDirectory() ? file.listFiles() : new File[0])
			delete(child);
		file.delete();
	}

	/**
	 * Copies from into to recursively, overwriting existing files. Directories are created only
	 * when a file is written into them, so empty source folders are not copied.
	 */
	static void copy(File from, File to) throws java.io.IOException {
		if (from.isDirectory()) {
			for (File child : from.listFiles())
				copy(child, new File(to, child.getName()));
		} else {
			to.getParentFile().mkdirs();
			java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * A name with a dot is taken as fully qualified and returned without a check. Otherwise the
	 * manifest's activities are searched for one ending in '.' plus the name, and the first match
	 * wins.
	 */
	static String activityClass(String name) throws Exception {
		if (name.contains("."))
			return name;
		for (android.content.pm.ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_ACTIVITIES).activities)
			if (info.name.endsWith("." + name))
				return info.name;
		throw new IllegalArgumentException("no activity " + name + " in the manifest");
	}

	/**
	 * Prints the text of each non-empty TextView, buttons included, indented by two spaces, in
	 * depth-first order. A view that is not VISIBLE is skipped together with all of its children.
	 * ShareTest compares these lines exactly.
	 */
	public static void texts(View view, PrintWriter out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
	}
}
