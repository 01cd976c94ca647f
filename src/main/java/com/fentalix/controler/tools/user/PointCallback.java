package com.fentalix.controler.tools.user;

/** Called when a point change is over, whatever its outcome. */
public interface PointCallback {
	void onComplete();
}
