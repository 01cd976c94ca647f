package com.fentalix.tool.view;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

final class ShareClickListener implements OnClickListener  {
			private LFWebActivity activity;
			ShareClickListener(LFWebActivity activity){
				this.activity = activity;
			}
			
			@Override
			public final void onClick(View v) {
				Activity activity=this.activity;
				String sharelink=this.activity.shareUrl;
				// Builds share data from the "share_weixin_web" template and shareUrl, then shares
				// with the fixed arguments 1, false, 0.
				com.fentalix.controler.tools.spread.bean.ShareData sharedata=new com.fentalix.controler.tools.spread.factory.ShareDataFactory(activity.getApplicationContext()).create("share_weixin_web", sharelink);
				com.fentalix.controler.tools.spread.ShareManager.getInstance(activity).share(sharedata, 1, false, 0);
			}
		}
