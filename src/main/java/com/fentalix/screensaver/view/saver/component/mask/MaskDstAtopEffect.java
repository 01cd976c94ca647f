package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;

public class MaskDstAtopEffect extends MaskEffect {
	public MaskDstAtopEffect(Context context) {
		super(context, PorterDuff.Mode.DST_ATOP);
	}
}
