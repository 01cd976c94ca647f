/*
 * Dialog with no title whose content is a NetworkErrView. The view is given this dialog so its
 * cancel button can close it.
 */
package com.fentalix.tool.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

 /*
 * 网络未连接时提示弹框
 */
	final class NetworkDialog extends Dialog {
		public NetworkDialog(BaseDetailDaActivity activity, Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(new NetworkErrView(this,context));
		}
	}
