/*
 * Opens the spread list when clicked, passing the sound-enabled state that AudioTool reports for
 * the application context.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.view.View;

import com.fentalix.controler.tools.AudioTool;
import com.fentalix.controler.tools.spread.SpreadManager;

final class SpreadClickListener implements android.view.View.OnClickListener {

    SpreadClickListener(AboutProject project) {
        aboutProject = project;
    }

    public final void onClick(View view) {
        Context context = aboutProject;
        // Any exception is printed and then swallowed, so a failed call ends the click with only
        // the stack trace as output.
        try {
            SpreadManager.getInstance(context).showSpreadList(AudioTool.getInstance(context.getApplicationContext()).isSoundEnabled());
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AboutProject aboutProject;
}
