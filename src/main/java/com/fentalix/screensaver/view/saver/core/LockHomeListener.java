/*
 * Forwards home events to a ScreenLockController: on onHomeClosed it closes system dialogs and
 * collapses the notification shade through the controller's helpers.
 */
package com.fentalix.screensaver.view.saver.core;

import com.fentalix.screensaver.controler.tools.HomeEventListener;

final class LockHomeListener implements HomeEventListener
{
    /**
     * Reads the controller's package-visible fields directly, so this listener has to stay in the
     * same package.
     */
    private ScreenLockController owner;

    LockHomeListener(ScreenLockController lockController)
    {
        owner = lockController;
    }

    @Override
    public final void onHomeChanged()
    {
    }

    /**
     * 收到 home 事件后收起通知栏
     */
    @Override
    public final void onHomeClosed()
    {
        owner.systemDialogCloser.close(owner.context);
        owner.statusBarCollapser.collapse();
    }
}
