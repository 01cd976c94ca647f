/*
 * When the resource type popup is dismissed, the ls_resource_type view of LSClassActivity is
 * rotated from 90 degrees back to 0 at an even speed over 300 ms.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;

import com.fentalix.tool.ResourceUtil;

final class ResourceTypeDismissListener implements PopupWindow.OnDismissListener {

    ResourceTypeDismissListener(LSClassActivity lsClassActivity) {
        activity = lsClassActivity;
    }

    public final void onDismiss() {
        // The view is found again by its resource name on every dismissal.
        View view = activity.findViewById(ResourceUtil.getViewId(activity, "ls_resource_type"));
        // The pivot is relative to the view, so 0.5 and 0.5 is its centre.
        RotateAnimation rotateAnimation = new RotateAnimation(90F, 0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(300L);
        // fillAfter keeps the final 0 degree transform applied after the animation ends.
        rotateAnimation.setFillAfter(true);
        view.startAnimation(rotateAnimation);
    }

    private LSClassActivity activity;
}
