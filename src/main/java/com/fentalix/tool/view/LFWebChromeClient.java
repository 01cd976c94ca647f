/*
 * Shows WebView load state on LFWebActivity. The progress bar shows the current percent and is
 * hidden once progress passes 98. The page title goes into the title bar view only when showTitle
 * is set.
 */
package com.fentalix.tool.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.fentalix.tool.ResourceUtil;

	final class LFWebChromeClient extends WebChromeClient   {
		private LFWebActivity activity;
		LFWebChromeClient(LFWebActivity activity){
			this.activity = activity;
		}

		@Override
		public final void onProgressChanged(WebView v, int newProgress) {
			// Values 99 and 100 hide the bar; 98 still shows it at 98.
			if (newProgress > 98) {
				activity.progressBar.setVisibility(View.GONE);
			} else {
				activity.progressBar.setVisibility(View.VISIBLE);
				activity.progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(v, newProgress);
		}

		@Override
		public final void onReceivedTitle(WebView view, String title) {
			//需要显示网页标题时设置到标题栏
			if(activity.showTitle){
				((TextView)activity.findViewById(ResourceUtil.getViewId(activity.context, "strategy_activity_title"))).setText(title);
			}
			super.onReceivedTitle(view, title);
		}
	}
