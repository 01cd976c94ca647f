/*
 * Turns broadcasts carrying a point amount and detail into PointManager calls: the minus action
 * deducts, the plus action adds, and each uses its own completion callback.
 */
package com.fentalix.controler.tools.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UserPointReceiver extends BroadcastReceiver {
	public static final String USER_POINT_PLUS = "com.fentalix.user.point_plus";
	public static final String USER_POINT_MINUS = "com.fentalix.user.point_minus";
	
	@Override
	public void onReceive(Context context, Intent data) {
		String points = data.getStringExtra("point");
		String detail = data.getStringExtra("detail");
		// Intents without a point extra, or with any other action, change nothing.
		if (points != null) {
			String action = data.getAction();
			if (USER_POINT_MINUS.equals(action)) {
				PointManager.getInstance(context).applyPointChange(0, new PointRecord(points, detail),new MinusCallback(this));
			} else {
				if (USER_POINT_PLUS.equals(action)) {
					PointManager.getInstance(context).applyPointChange(1, new PointRecord(points, detail), new PlusCallback(this));
				}
			}
		}
	}
}
