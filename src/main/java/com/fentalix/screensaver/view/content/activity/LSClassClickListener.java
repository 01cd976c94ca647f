/*
 * Forwards every click on a view it is registered on to LSClassActivity.handleClick, passing the
 * clicked view unchanged.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

final class LSClassClickListener implements View.OnClickListener {

    LSClassClickListener(LSClassActivity lsClassActivity) {
        activity = lsClassActivity;
    }

    public final void onClick(View view) {
        activity.handleClick(view);
    }

    private LSClassActivity activity;
}
