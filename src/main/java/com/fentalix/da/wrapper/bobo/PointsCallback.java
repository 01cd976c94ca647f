/*
 * Receives the result of the first points fetch, which SubDaPlatform.initPoints starts. Success is
 * posted to the platform's Handler as a PointsAwardAndRefreshTask. Failure marks GET_FAILED and
 * calls onPointsInitFinished directly, so setup completes whichever way the fetch ends.
 */
package com.fentalix.da.wrapper.bobo;

import com.fentalix.UpdatePointsNotifier;
import com.fentalix.controler.tools.entry.debug.DebugLog;
import com.fentalix.da.wrapper.GettingStatus;

final class PointsCallback implements UpdatePointsNotifier {
    SubDaPlatform platform;
    
    PointsCallback(SubDaPlatform platform) {
        this.platform = platform;
    }
    
    @Override
    public final void getUpdatePoints(String currency, int points) {
        platform.handler.post(new PointsAwardAndRefreshTask(this, points));
    }
    
    @Override
    public final void getUpdatePointsFailed(String error) {
        platform.setGettingStatus(GettingStatus.GET_FAILED);
        DebugLog.error(this,"获取bobo point失败，请检查网络或者软件串号");
        platform.onPointsInitFinished();
    }
}
