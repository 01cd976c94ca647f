/*
 * Applies a points balance fetched during platform setup, reaching the platform through the
 * callback. It stores the points, marks the fetch HAVE_GOT and then signals that point
 * initialisation has finished.
 */
package com.fentalix.da.wrapper.bobo;

import com.fentalix.controler.tools.entry.debug.DebugLog;
import com.fentalix.da.wrapper.GettingStatus;

final class PointsAwardAndRefreshTask implements Runnable {
    private PointsCallback listener;
    private final int points;

    PointsAwardAndRefreshTask(PointsCallback listener, int points) {
        this.listener = listener;
        this.points = points;
    }

    @Override
    public final void run() {
        listener.platform.setPoints(points);
        DebugLog.debug(this, "获取bobo point成功：" + points);
        // The status is set before onPointsInitFinished runs, so anything reacting to the finish
        // already sees HAVE_GOT.
        listener.platform.setGettingStatus(GettingStatus.HAVE_GOT);
        listener.platform.onPointsInitFinished();
    }
}
