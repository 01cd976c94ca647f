/*
 * Handles lock pattern drawing events for LockPatternSetActivity. Starting a pattern shows a
 * release hint and disables the next button, and a finished pattern is stored on the activity and
 * checked for length.
 */
package com.fentalix.screensaver.view.content.activity;

import com.fentalix.screensaver.view.tools.LockPatternListener;
import com.fentalix.screensaver.view.saver.extend.LockPatternModuleSaver;

final class LockPatternSetListener implements LockPatternListener {

    LockPatternSetListener(LockPatternSetActivity lockPatternSetActivity) {
        activity = lockPatternSetActivity;
    }

    @Override
    public final void onPatternStart() {
        activity.hintText.setText("完成后松开手指");
        activity.nextButton.setEnabled(false);
    }

    @Override
    public final void onPatternDetected(String pwd) {
        // The pattern is kept on the activity even when it is too short.
        activity.pattern = pwd;
        // A length of 4 or more enables next. For a length of 3, the view switches to Wrong mode
        // with the retry hint, and next stays disabled from onPatternStart.
        if (activity.pattern.length() >= 4) {
            activity.nextButton.setEnabled(true);
            return;
        } else {
            activity.patternView.setDisplayMode(LockPatternModuleSaver.DisplayMode.Wrong);
            activity.hintText.setText("至少连接4个点，请重试");
            return;
        }
    }

    private LockPatternSetActivity activity;
}
