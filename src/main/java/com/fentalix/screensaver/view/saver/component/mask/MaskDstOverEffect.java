package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;

public class MaskDstOverEffect extends MaskEffect {
	public MaskDstOverEffect(Context context) {
		super(context, PorterDuff.Mode.DST_OVER);
	}
}
