/*
 * A one-button confirmation dialog whose positive action dismisses itself and then finishes the
 * DetailBroadCast it was built with, while the negative action does nothing.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;

final class ConfirmExitDialog extends com.fentalix.view.tools.view.CommonDialog {

    ConfirmExitDialog(DetailBroadCast detailBroadCast, Context context, String title, String content, String positiveText) {
        super(context, title, content, positiveText);
        this.detailBroadCast = detailBroadCast;
    }

    @Override
    public void negativeEvent() {
    }

    @Override
    public void positiveEvent() {
        dismiss();
        // The dialog is dismissed before finish is called on its owner.
        detailBroadCast.finish();
    }

    private DetailBroadCast detailBroadCast;
}
