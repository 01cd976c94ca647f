package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;

public class MaskSrcInEffect extends MaskEffect {
	public MaskSrcInEffect(Context context) {
		super(context, PorterDuff.Mode.SRC_IN);
	}
}
