package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;

public class MaskSrcAtopEffect extends MaskEffect {
	public MaskSrcAtopEffect(Context context) {
		super(context, PorterDuff.Mode.SRC_ATOP);
	}
}
