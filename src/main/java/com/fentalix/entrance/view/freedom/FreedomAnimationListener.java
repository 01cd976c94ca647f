/*
 * Sets FreedomEntranceView's animating flag to true when an animation it listens to starts and to
 * false when it ends; repeats leave the flag as it is.
 */
package com.fentalix.entrance.view.freedom;

import android.view.animation.Animation;

final class FreedomAnimationListener implements Animation.AnimationListener {
    private FreedomEntranceView view;
    
    FreedomAnimationListener(FreedomEntranceView view){
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.animating = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        view.animating = true;
    }
}
