/*
 * Applies a points balance from a refresh or a spend to the platform, storing it and marking the
 * fetch HAVE_GOT; unlike the setup task, it does not call onPointsInitFinished.
 */
package com.fentalix.da.wrapper.bobo;

import com.fentalix.controler.tools.entry.debug.DebugLog;
import com.fentalix.da.wrapper.GettingStatus;

final class PointsAwardTask implements Runnable {
    private SubDaPlatform platform;
    private final int points;

    PointsAwardTask(SubDaPlatform platform, int points) {
        this.platform = platform;
        this.points = points;
    }

    @Override
    public final void run() {
        platform.setPoints(points);
        DebugLog.debug(this, "获取bobo point成功：" + points);
        platform.setGettingStatus(GettingStatus.HAVE_GOT);
    }
}
