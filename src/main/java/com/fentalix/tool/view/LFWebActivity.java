package com.fentalix.tool.view;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.tool.ResourceUtil;

/**
 * The in-app web page: extras "title" (else the page's own title shows) and "showUri". A download
 * from the page (the update page's 下载) is the app's update download, with its progress notice.
 */
public class LFWebActivity extends Activity {
	ProgressBar progressBar;
	boolean showTitle;
	Context context;
	String shareUrl;
	int closeResult = RESULT_OK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(ResourceUtil.getLayoutId(this, "activity_lf_web"));
		String title = getIntent().getStringExtra("title");
		shareUrl = getIntent().getStringExtra("showUri");
		showTitle = title == null;
		((TextView) findViewById(ResourceUtil.getViewId(this, "strategy_activity_title"))).setText(title);
		progressBar = (ProgressBar) findViewById(ResourceUtil.getViewId(this, "lf_web_progress"));
		WebView webView = (WebView) findViewById(ResourceUtil.getViewId(this, "lf_web_view"));
		webView.setWebChromeClient(new LFWebChromeClient(this));
		webView.setWebViewClient(new WebViewClient());
		webView.setDownloadListener(new android.webkit.DownloadListener() {
			public void onDownloadStart(String url, String userAgent, String disposition, String mimeType, long length) {
				IntentFilter filter = new IntentFilter("screen_update_progress");
				filter.addAction("screen_download_end");
				filter.addAction("screen_update_download_err");
				getApplicationContext().registerReceiver(new UpdateNoticeReceiver(), filter);
				ScreenSaverManager.getInstance(context).applyValue(url);
			}
		});
		webView.loadUrl(shareUrl);
		findViewById(ResourceUtil.getViewId(this, "lf_web_share")).setOnClickListener(new ShareClickListener(this));
		findViewById(ResourceUtil.getViewId(this, "lf_web_close")).setOnClickListener(new WebCloseListener(this));
	}

	void handleClose(int result) {
		setResult(result);
	}
}
