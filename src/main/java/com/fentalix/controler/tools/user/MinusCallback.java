package com.fentalix.controler.tools.user;

/** The end of a point_minus broadcast's change; nothing waits for it. */
final class MinusCallback implements PointCallback {
	private UserPointReceiver receiver;

	MinusCallback(UserPointReceiver receiver) {
		this.receiver = receiver;
	}

	public void onComplete() {
	}
}
