/*
 * Tests LFWebActivity, the in-app web page, under Robolectric. page() builds the activity from a
 * showUri extra and an optional title extra. The first test drives the page through its
 * WebChromeClient and its share and close buttons. The second test feeds an APK link from a local
 * content server to the page's download listener, steps the main looper task by task to see the
 * download notice come and go, and then expects an installer.
 */
package com.fentalix.tool.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.fentalix.Support;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.tool.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stub.ContentServer;

/** The in-app web page. */
@RunWith(RobolectricTestRunner.class)
public class LFWebActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private LFWebActivity page(String title) {
		Intent intent = new Intent(app, LFWebActivity.class).putExtra("showUri", "http://127.0.0.1/help.html");
		// Without a title extra the page takes its title from the loaded page, and with one it
		// keeps the given title.
		return Robolectric.buildActivity(LFWebActivity.class, title == null ? intent : intent.putExtra("title", title)).setup().get();
	}

	private static View view(Activity page, String id) {
		return page.findViewById(ResourceUtil.getViewId(page, id));
	}

	@Test
	public void thePageLoadsShowsItsProgressSharesItsLinkAndCloses() {
		LFWebActivity page = page("帮助");
		WebView web = (WebView) view(page, "lf_web_view");
		assertEquals("http://127.0.0.1/help.html", shadowOf(web).getLastLoadedUrl());
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		// Progress 50 shows the bar with that value, and progress 99 already hides it.
		chrome.onProgressChanged(web, 50);
		assertEquals(View.VISIBLE, page.progressBar.getVisibility());
		assertEquals(50, page.progressBar.getProgress());
		chrome.onProgressChanged(web, 99);
		assertEquals(View.GONE, page.progressBar.getVisibility());
		chrome.onReceivedTitle(web, "页面");
		TextView title = (TextView) view(page, "strategy_activity_title");
		assertEquals("帮助", title.getText().toString());
		LFWebActivity untitled = page(null);
		// The untitled page takes the title it receives, while the titled page keeps "帮助".
		shadowOf((WebView) view(untitled, "lf_web_view")).getWebChromeClient().onReceivedTitle(web, "页面");
		assertEquals("页面", ((TextView) view(untitled, "strategy_activity_title")).getText().toString());

		view(page, "lf_web_share").performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The shared text is a fixed prefix followed by the page's URL, wrapped in a chooser.
		assertEquals("这个页面不错，分享给你：http://127.0.0.1/help.html",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		view(page, "lf_web_close").performClick();
		// Close returns RESULT_OK and finishes the page.
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertTrue(page.isFinishing());
	}

	@Test
	public void aDownloadFromThePageIsTheUpdateDownloadWithItsNoticeThenTheInstaller() throws Exception {
		Support.resetSingletons(ScreenSaverManager.class);
		ContentServer server = new ContentServer(new File("stubs/server/data"), 0);
		LFWebActivity page = page("检查更新");
		// Calls the WebView's download listener directly, as if the page had linked to an APK on
		// the local server.
		shadowOf((WebView) view(page, "lf_web_view")).getDownloadListener().onDownloadStart(server.getHost() + "/files/screensaver-2.apk", "", "", "", 0);
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// one message at a time: the notice comes with the progress and goes at the end
		boolean noticed = false;
		// Tasks are run one at a time, with a 10 ms real sleep while the looper is idle. noticed
		// latches the first time notice 0 exists, so the loop ends early only after the notice has
		// both appeared and been removed; otherwise it stops after 30 s.
		for (long end = System.currentTimeMillis() + 30000; !(noticed && shadowOf(notices).getNotification(0) == null) && System.currentTimeMillis() < end;) {
			if (shadowOf(Looper.getMainLooper()).isIdle())
				Thread.sleep(10);
			else
				shadowOf(Looper.getMainLooper()).runOneTask();
			noticed |= shadowOf(notices).getNotification(0) != null;
		}
		assertTrue(noticed);
		Support.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		// The file has been fully downloaded once the installer was started, so the server can
		// stop before the started intent's type is checked.
		server.stop();
		assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
	}
}
