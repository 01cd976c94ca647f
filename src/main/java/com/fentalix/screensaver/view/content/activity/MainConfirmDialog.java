/*
 * A two-button dialog for MainActivity. The negative action only dismisses it, while the positive
 * action asks ScreenSaverHelper to delete pending packages and then dismisses.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;

import com.fentalix.screensaver.controler.content.ScreenSaverHelper;

final class MainConfirmDialog extends com.fentalix.view.tools.view.CommonDialog {

    MainConfirmDialog(MainActivity mainActivity, Context context, String title, String content, String positiveText, String negativeText) {
        super(context, title, content, positiveText, negativeText);
        activity = mainActivity;
    }

    @Override
    public void negativeEvent() {
        dismiss();
    }

    @Override
    public void positiveEvent() {
        // The returned instance is not used; only the call is made, before the static delete that
        // gets the same activity.
        ScreenSaverHelper.getInstance(activity);
        ScreenSaverHelper.deletePendingPackages(activity);
        dismiss();
    }

    private MainActivity activity;
}
