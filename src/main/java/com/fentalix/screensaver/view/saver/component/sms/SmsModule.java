package com.fentalix.screensaver.view.saver.component.sms;

import android.content.Context;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.screensaver.view.saver.component.call.CallModule;

/** The number of unread SMS, with the missed calls' rules. */
public class SmsModule extends CallModule {
	public SmsModule(Context context) {
		super(context);
	}

	@Override
	protected InforCenter.Concern concern() {
		return InforCenter.Concern.MISS_SMS;
	}
}
