/*
 * Connects a refresh message handler to LSClassActivity. Reset disables its action button, and
 * each incoming message triggers onRefreshFinished; the message text itself is never read.
 */
package com.fentalix.screensaver.view.content.activity;

import com.fentalix.screensaver.controler.tools.AbstractMessageHandler;

final class LSClassRefreshCallback extends AbstractMessageHandler {

    LSClassRefreshCallback(LSClassActivity lsClassActivity) {
        super();
        activity = lsClassActivity;
    }

    @Override
    public final void reset() {
        activity.actionButton.setEnabled(false);
    }

    @Override
    public final void handleMessage(String text) {
        activity.onRefreshFinished();
    }

    private LSClassActivity activity;
}
