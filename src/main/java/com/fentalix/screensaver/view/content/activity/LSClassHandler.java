/*
 * Refreshes the adapter of LSClassActivity in response to messages. It only acts when the activity
 * has an adapter and is active, loaded and not scrolling; otherwise the message is dropped.
 */
package com.fentalix.screensaver.view.content.activity;

import android.os.Handler;
import android.os.Message;

final class LSClassHandler extends Handler {

    LSClassHandler(LSClassActivity lsClassActivity) {
        super();
        activity = lsClassActivity;
    }

    public final void handleMessage(Message message) {
        // Message 1 ends the adapter's loading state and redraws the list.
        if (message.what == 1 && activity.adapter != null && activity.isActive && activity.isLoaded && !activity.isScrolling) {
            activity.adapter.setLoading(false);
            activity.adapter.notifyDataSetChanged();
        }
        // Message 2 also needs a pending count above zero, which it resets to 0 before redrawing.
        if (message.what == 2 && activity.pendingCount > 0 && activity.adapter != null && activity.isActive && activity.isLoaded && !activity.isScrolling) {
            activity.updatePendingCount(0);
            activity.adapter.notifyDataSetChanged();
        }
    }

    private LSClassActivity activity;
}
