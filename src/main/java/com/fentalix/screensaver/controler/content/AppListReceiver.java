package com.fentalix.screensaver.controler.content;

import android.content.pm.ApplicationInfo;

import java.util.List;

/** At the notice service's first connection: every launchable app is noticed until the user picks. */
final class AppListReceiver implements AppListCallback {
	private SoftwareNoticeCenter service;

	AppListReceiver(SoftwareNoticeCenter service) {
		this.service = service;
	}

	public void onAppsLoaded(List apps) {
		String[] packages = new String[apps.size()];
		for (int i = 0; i < packages.length; i++)
			packages[i] = ((ApplicationInfo) apps.get(i)).packageName;
		SoftwareNoticeCenter.setNoticedApps(service, packages);
	}
}
