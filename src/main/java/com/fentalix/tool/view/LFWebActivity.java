package com.fentalix.tool.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentalix.tool.ResourceUtil;

/** The in-app web page: extras "title" (else the page's own title shows) and "showUri". */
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
		webView.loadUrl(shareUrl);
		findViewById(ResourceUtil.getViewId(this, "lf_web_share")).setOnClickListener(new ShareClickListener(this));
		findViewById(ResourceUtil.getViewId(this, "lf_web_close")).setOnClickListener(new WebCloseListener(this));
	}

	void handleClose(int result) {
		setResult(result);
	}
}
