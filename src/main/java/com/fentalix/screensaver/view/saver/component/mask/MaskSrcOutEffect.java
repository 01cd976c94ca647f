package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;

public class MaskSrcOutEffect extends MaskEffect {
	public MaskSrcOutEffect(Context context) {
		super(context, PorterDuff.Mode.SRC_OUT);
	}
}
