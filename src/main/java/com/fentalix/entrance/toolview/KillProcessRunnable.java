/*
 * Runs the Lenovo controller's killProcess; LenovoCleanEntryView.startClean runs it on a new
 * Thread.
 */
package com.fentalix.entrance.toolview;

final class KillProcessRunnable implements Runnable {
	private LenovoCleanEntryView view;
	
	KillProcessRunnable(LenovoCleanEntryView view) {
		this.view = view;
	}
	
	@Override
	public final void run() {
		this.view.controller.killProcess();
	}
}
