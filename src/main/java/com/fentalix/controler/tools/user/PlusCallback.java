package com.fentalix.controler.tools.user;

/** The end of a point_plus broadcast's change; nothing waits for it. */
final class PlusCallback implements PointCallback {
	private UserPointReceiver receiver;

	PlusCallback(UserPointReceiver receiver) {
		this.receiver = receiver;
	}

	public void onComplete() {
	}
}
