/*
 * Drives the loading dialog of SPDetailActivity and the steps that follow from handler messages 1
 * to 5. Each branch first dismisses the loading dialog if it exists and loadingShowing is true,
 * then clears the flag, so a dialog is not dismissed twice. Message 1 opens the screen preview, 2
 * finishes applying a resource, 3 opens the resource action dialog, and 4 and 5 only close the
 * loading dialog. Any other value is ignored.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentalix.controler.tools.entry.util.EntryHelper;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.controler.tools.spread.SpreadManager;
import com.fentalix.controler.tools.spread.factory.SpreadItemFactory;
import com.fentalix.da.wrapper.WhiteUserChecker;
import com.fentalix.screensaver.controler.content.ScreenSaverContent;
import com.fentalix.screensaver.view.content.view.ResourceActionDialog;
import com.fentalix.screensaver.view.saver.extend.ScreenPreviewActivity;
import com.fentalix.tool.ResourceUtil;

final class SPDetailHandler extends Handler {

    SPDetailHandler(SPDetailActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        if (message.what == 1) {
            // The preview starts only inside this check, so when the dialog is null or not flagged
            // as showing, message 1 does nothing.
            if (activity.loadingDialog != null && activity.loadingShowing) {
                activity.loadingDialog.dismiss();
                activity.loadingShowing = false;
                Intent intent = new Intent();
                // setFlags replaces any existing flags with NEW_TASK, and addFlags then adds
                // NO_ANIMATION to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.setClass(activity, ScreenPreviewActivity.class);
                activity.startActivity(intent);
            }
        } else
            if (message.what == 2) {
                // The normal path runs unless the resource is an ad and the user is a white user;
                // only when both hold does the entry branch below run.
                if (!activity.getCurrentResource().getIsAD() || !WhiteUserChecker.getInstance(activity).isWhiteUser()) {
                    if (activity.loadingDialog != null && activity.loadingShowing) {
                        activity.loadingDialog.dismiss();
                        activity.loadingShowing = false;
                    }
                    if (SpreadManager.getInstance(activity).hasSpread("software_detail")) {
                        // With a software_detail spread available, the preview bitmap of the
                        // current resource is loaded and stored on the activity.
                        activity.previewBitmap = ScreenSaverContent.getInstance(activity).loadCommonBitmapWithFlag(activity.getCurrentResource(), -1, -1, true);
                        if (activity.previewBitmap != null) {
                            BitmapDrawable drawable = new BitmapDrawable(activity.previewBitmap);
                            String title = activity.getCurrentResource().getResourceTitle();
                            com.fentalix.controler.tools.spread.model.SpreadItem item = (new SpreadItemFactory(activity.getApplicationContext())).create("software_detail", title);
                            item.setIcon(EntryHelper.drawableToBitmap(drawable));
                            // With a bitmap, the spread item carries the resource title and the
                            // bitmap as its icon and is shown with 9; without a bitmap it gets an
                            // empty title and is shown with 3.
                            SpreadManager.getInstance(activity).show(item, 9, true, 0);
                        } else {
                            com.fentalix.controler.tools.spread.model.SpreadItem item = (new SpreadItemFactory(activity.getApplicationContext())).create("software_detail", "");
                            SpreadManager.getInstance(activity).show(item, 3, true, 0);
                        }
                    } else {
                        // The same success text is shown twice: once as a short toast and once
                        // through the activity's messageHelper.
                        Toast.makeText(activity, activity.getString(ResourceUtil.getStringId(activity, "toast_resource_load_success")), Toast.LENGTH_SHORT).show();
                        activity.messageHelper.showMessage(activity, activity.getString(ResourceUtil.getStringId(activity, "toast_resource_load_success")), 0);
                    }
                } else {
                    if (activity.loadingDialog != null && activity.loadingShowing) {
                        activity.loadingDialog.dismiss();
                        activity.loadingShowing = false;
                    }
                    // 广告资源：简介中"_"之后的部分作为入口参数
                    String entryId = activity.getCurrentResource().getIntroduction().substring(1 + activity.getCurrentResource().getIntroduction().indexOf("_"));
                    EntryHelper.openEntries(activity, new String[]{
                            entryId
                    });
                }
                // After any message 2, including the ad branch, the screen_switcher setting is
                // turned on if it is off.
                if (!SettingsManager.getInstance(activity).getBoolean("screen_switcher")) {
                    SettingsManager.getInstance(activity).putBoolean("screen_switcher", true);
                }
            } else
                if (message.what == 3) {
                    if (activity.loadingDialog != null && activity.loadingShowing) {
                        activity.loadingDialog.dismiss();
                        activity.loadingShowing = false;
                    }
                    // The action dialog is shown for the current resource even if no loading
                    // dialog was open.
                    ResourceActionDialog.show(activity, activity.getCurrentResource());
                } else
                    if (message.what == 4) {
                        if (activity.loadingDialog != null && activity.loadingShowing) {
                            activity.loadingDialog.dismiss();
                            activity.loadingShowing = false;
                        }
                    } else
                        if (message.what == 5 && activity.loadingDialog != null && activity.loadingShowing) {
                            activity.loadingDialog.dismiss();
                            activity.loadingShowing = false;
                        }
    }

    private SPDetailActivity activity;
}
