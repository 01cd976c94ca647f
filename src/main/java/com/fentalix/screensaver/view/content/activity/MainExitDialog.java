/*
 * The exit confirmation for MainActivity. Confirming finishes the activity, tells EntryHelper
 * about the exit, and then tries to report collected data.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.entry.util.EntryHelper;
import com.fentalix.screensaver.view.content.view.ShareExitDialog;

final class MainExitDialog extends ShareExitDialog {

    MainExitDialog(MainActivity mainActivity, Context context) {
        super(context);
        activity = mainActivity;
    }

    @Override
    public final void onConfirmExit() {
        activity.finish();
        EntryHelper.onExit(activity);
        // Any exception from the report is caught and dropped, so a failed report cannot stop the
        // exit that has already begun.
        try {
            DataCollector.report(activity);
            return;
        } catch (Exception e) {
            return;
        }
    }

    private MainActivity activity;
}
