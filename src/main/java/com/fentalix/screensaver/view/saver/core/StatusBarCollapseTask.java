package com.fentalix.screensaver.view.saver.core;

/**
 * 定时收起通知栏的任务，每500毫秒执行一次
 */
final class StatusBarCollapseTask implements Runnable
{
    private GlobalScreenActivity activity;

    StatusBarCollapseTask(GlobalScreenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        try
        {
            // 实际上是通过反射调用 collapse 方案，并把通知折叠起来
            activity.statusBarCollapser.collapse();
            activity.systemDialogCloser.close(activity);
            activity.getHandler().postDelayed(activity.delayedCollapseTask, 500L);
        }
        catch (Exception exception)
        {
        }
    }
}
