package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;

public class MaskDstOutEffect extends MaskEffect {
	public MaskDstOutEffect(Context context) {
		super(context, PorterDuff.Mode.DST_OUT);
	}
}
