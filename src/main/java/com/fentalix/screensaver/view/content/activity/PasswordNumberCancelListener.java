/*
 * Finishes the PasswordNumberActivity passed to it whenever it is clicked, regardless of which
 * view was clicked.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

final class PasswordNumberCancelListener implements View.OnClickListener {

    PasswordNumberCancelListener(PasswordNumberActivity passwordNumberActivity) {
        activity = passwordNumberActivity;
    }

    public final void onClick(View view) {
        activity.finish();
    }

    private PasswordNumberActivity activity;
}
