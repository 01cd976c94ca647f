package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.fentalix.screensaver.view.saver.component.BaseImageModule;

/** Draws its image with a PorterDuff mode over what the layout has drawn below it. */
abstract class MaskEffect extends BaseImageModule {
	MaskEffect(Context context, PorterDuff.Mode mode) {
		super(context);
		paint.setXfermode(new PorterDuffXfermode(mode));
	}
}
