/*
 * Bridges HomeListener events to HomeAppMonitor: on a home change it recomputes the default-home
 * flag, stores it, then calls every listener registered under "home_listener"; a home close is
 * ignored.
 */
package com.fentalix.screensaver.controler.tools;

import java.util.ArrayList;
import java.util.Iterator;

final class HomeChangeHandler implements HomeEventListener {
	private HomeAppMonitor monitor;
	HomeChangeHandler(HomeAppMonitor monitor) {
		this.monitor = monitor;
	}
	
	public final void onHomeClosed() {}
	public final void onHomeChanged() {
		boolean result = HomeAppMonitor.isPackageDefaultHome(monitor.appContext, monitor.appContext.getPackageName());
		monitor.homeApp = result;
		ArrayList listenerTable = (ArrayList) monitor.listeners.get("home_listener");
		if (listenerTable != null) {
			Iterator iter = listenerTable.iterator();
			while (iter.hasNext()) {
				((StateChangeListener) iter.next()).onStateChanged();
			}
		}
	}
}
