/*
 * Built by MainUpdateReceiver with the intent it received. Both buttons close the activity's
 * notificationDialog, and only the positive one applies the intent's value and re-initialises the
 * notification.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.controler.content.ScreenSaverManager;

final class MainNotificationDialog extends com.fentalix.view.tools.view.CommonDialog {

    MainNotificationDialog(MainUpdateReceiver receiver, Context context, String title, String content, String positiveText, String negativeText, Intent intent) {
        super(context, title, content, positiveText, negativeText);
        this.outer = receiver;
        this.intent = intent;
    }

    @Override
    public void negativeEvent() {
        // Dismisses whatever dialog the activity's notificationDialog field holds, rather than
        // this dialog directly.
        outer.activity.notificationDialog.dismiss();
    }

    @Override
    public void positiveEvent() {
        outer.activity.notificationDialog.dismiss();
        // The value extra is read from the stored intent, and applyValue runs before
        // initNotification.
        ScreenSaverManager.getInstance(outer.activity).applyValue(intent.getExtras().getString("value"));
        outer.activity.initNotification();
    }

    private MainUpdateReceiver outer;
    private final Intent intent;
}
