/*
 * Collapses the notification shade by looking up StatusBarManager.collapsePanels once through
 * reflection and calling it on the status bar service; failures are printed, never thrown.
 */
package com.fentalix.screensaver.view.saver.core;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 通过反射调用 StatusBarManager.collapsePanels 收起通知栏
 */
public final class StatusBarCollapser {

	private Method collapseMethod;
	private Object statusBarService;

	public StatusBarCollapser(Context context) {
		statusBarService = context.getSystemService("statusbar");
		try {
			// If the lookup fails, collapseMethod stays null and each later collapse ends in an
			// exception caught inside collapse.
			collapseMethod = Class.forName("android.app.StatusBarManager")
					.getMethod("collapsePanels", new Class[0]);
		} catch (Exception ex) {
            ex.printStackTrace();
        }
	}

	public final void collapse() {
		try {
			// The call goes to the object returned for the "statusbar" service name.
			collapseMethod.invoke(statusBarService, new Object[0]);
		} catch (Exception ex) {
            ex.printStackTrace();
        }
	}
}
