package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;

public class MaskDstInEffect extends MaskEffect {
	public MaskDstInEffect(Context context) {
		super(context, PorterDuff.Mode.DST_IN);
	}
}
