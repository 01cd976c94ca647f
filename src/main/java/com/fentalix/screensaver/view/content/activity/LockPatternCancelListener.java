/*
 * Finishes the LockPatternSetActivity it was given whenever it is clicked, whichever view was
 * clicked; no pattern is stored here.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

final class LockPatternCancelListener implements android.view.View.OnClickListener {

    LockPatternCancelListener(LockPatternSetActivity lockPatternSetActivity) {
        activity = lockPatternSetActivity;
    }

    public final void onClick(View view) {
        activity.finish();
    }

    private LockPatternSetActivity activity;
}
