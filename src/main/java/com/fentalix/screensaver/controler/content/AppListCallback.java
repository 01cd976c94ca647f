package com.fentalix.screensaver.controler.content;

import java.util.List;

/** Receives the launchable apps (ApplicationInfo) once AppListTask has loaded them, on its thread. */
public interface AppListCallback {
	void onAppsLoaded(List apps);
}
