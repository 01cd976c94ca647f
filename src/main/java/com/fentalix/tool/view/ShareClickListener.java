/*
 * On tap, builds share data from the "share_weixin_web" key and the activity's shareUrl using the
 * application context, then hands it to ShareManager.
 */
package com.fentalix.tool.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.fentalix.controler.tools.spread.ShareManager;
import com.fentalix.controler.tools.spread.bean.ShareData;
import com.fentalix.controler.tools.spread.factory.ShareDataFactory;

final class ShareClickListener implements OnClickListener  {
			private LFWebActivity activity;
			ShareClickListener(LFWebActivity activity){
				this.activity = activity;
			}
			
			@Override
			public final void onClick(View v) {
				// shareUrl is read at tap time, so whatever value the activity holds then is
				// shared.
				ShareData sharedata=new ShareDataFactory(activity.getApplicationContext()).create("share_weixin_web", activity.shareUrl);
				ShareManager.getInstance(activity).share(sharedata, 1, false, 0);
			}
		}
