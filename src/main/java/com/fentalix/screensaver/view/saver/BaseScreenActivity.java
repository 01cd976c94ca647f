package com.fentalix.screensaver.view.saver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.CommonResourceManager;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.controler.tools.BitmapCache;
import com.fentalix.screensaver.view.saver.display.DisplayInfo;
import com.fentalix.tool.ResourceUtil;

import java.io.File;
import java.io.IOException;

/**
 * An activity that shows the current lock-screen theme full screen. Unlocking it (the theme's
 * unlock gesture, then onPostUnlock) ends the locked state in onUnlock.
 */
public abstract class BaseScreenActivity extends Activity {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean locked = true;
	private String screenResource;
	private ViewGroup mainLayout;
	private ScreenSaverLayout screenSaverLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stores the theme's components read through getInstance(null).
		SettingsManager.getInstance(this);
		InforCenter.getInstance(this);
		DisplayInfo.init(this);
		beforeLaunch();
		setContentView(ResourceUtil.getLayoutId(this, "activity_screen_saver"));
		mainLayout = (ViewGroup) findViewById(ResourceUtil.getId(this, "screen_saver_layout_main"));
		screenSaverLayout = (ScreenSaverLayout) findViewById(ResourceUtil.getId(this, "screen_saver_layout_theme"));
		if (screenResource == null)
			loadScreenResource(ResourcePaths.getSavePath(this));
		screenSaverLayout.load(screenResource);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		locked = true;
		// A lock brought back shows its theme from the start, taking touches again.
		if (screenSaverLayout != null) {
			screenSaverLayout.reset();
			screenSaverLayout.setEnabled(true);
		}
	}

	@Override
	protected void onDestroy() {
		if (screenSaverLayout != null)
			screenSaverLayout.release();
		super.onDestroy();
	}

	public Handler getHandler() {
		return handler;
	}

	protected boolean isLocked() {
		return locked;
	}

	/** Runs before the content view is built: loads the theme at the save path. */
	public void beforeLaunch() {
		loadScreenResource(ResourcePaths.getSavePath(this));
	}

	/** The folder of the theme on show (null before loading). */
	public String getScreenResource() {
		return screenResource;
	}

	/** Makes the theme at savePath the one on show (the default theme when none is there). */
	public void loadScreenResource(String savePath) {
		File folder = new File(savePath);
		try {
			if (!new File(folder, ScreenSaverLayout.LAYOUT_FILE).exists() && !new File(folder, ScreenSaverLayout.MODULES_FILE).exists())
				CommonResourceManager.copyAssets(this, CommonResourceManager.DEFAULT_THEME, folder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		screenResource = savePath;
		BitmapCache.getInstance().setScreenResource(savePath);
		if (screenSaverLayout != null)
			screenSaverLayout.load(savePath);
	}

	public ViewGroup getMainLayout() {
		return mainLayout;
	}

	public ScreenSaverLayout getScreenSaverLayout() {
		return screenSaverLayout;
	}

	/** The theme's unlock gesture is done; intent (or null) is what to open once unlocked. */
	public void onPostUnlock(Intent intent) {
		onUnlock(intent);
	}

	/** The real unlock: opens the intent and leaves the lock screen. */
	protected void onUnlock(Intent intent) {
		locked = false;
		if (intent != null)
			startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		moveTaskToBack(true);
	}
}
