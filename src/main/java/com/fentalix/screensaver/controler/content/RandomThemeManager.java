package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.controler.tools.settings.SettingsManager;

import java.util.ArrayList;
import java.util.Random;

/**
 * The random theme: while it is on ("lock_screen_random"), each unlock and each screen-off puts
 * another local theme at the save path; turned off, the user's own choice comes back.
 */
public final class RandomThemeManager {
	private static RandomThemeManager instance;
	/** Shared by every instance (the screen-off watcher makes its own); null until first read. */
	private static Boolean random;
	/** The theme this class last put at the save path; null: the user's own. */
	private static String current;
	private Context context;

	public RandomThemeManager(Context context) {
		this.context = context.getApplicationContext();
		if (random == null)
			random = SettingsManager.getInstance(this.context).getBoolean("lock_screen_random");
	}

	public static RandomThemeManager getInstance(Context context) {
		if (instance == null)
			instance = new RandomThemeManager(context);
		return instance;
	}

	public void startRandom() {
		random = true;
		ScreenSaverContent.getInstance(context).startSyncThread(context);
	}

	public void stopRandom() {
		random = false;
	}

	public void onUnlock() {
		switchScreen();
	}

	public void onScreenOff() {
		switchScreen();
	}

	/** Another local theme than the one shown, picked at random. */
	private void switchScreen() {
		if (!random)
			return;
		ArrayList themes = new ArrayList(ScreenSaverContent.getInstance(context).commonManager.localThemes());
		themes.remove(new CommonResource(current != null ? current : LockScreenRecord.getInstance(context).getResourceId()));
		if (!themes.isEmpty())
			applyScreen((CommonResource) themes.get(new Random().nextInt(themes.size())), context);
	}

	/** Puts the theme at the save path; null: the user's own choice (or the default theme). */
	public void applyScreen(CommonResource resource, Context context) {
		CommonResourceManager manager = ScreenSaverContent.getInstance(this.context).commonManager;
		if (resource == null) {
			// the recorded theme, else the first local one (the default theme)
			String id = LockScreenRecord.getInstance(this.context).getResourceId();
			for (Object theme : manager.localThemes())
				if (resource == null || ((CommonResource) theme).getResourceId().equals(id))
					resource = (CommonResource) theme;
		}
		current = resource.getResourceId();
		manager.apply(resource, null);
	}
}
