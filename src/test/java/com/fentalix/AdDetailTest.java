/*
 * Robolectric tests of the ad detail page and ad downloads, run against a local ContentServer that
 * serves stub files. Before each test, the AdController and DownloadFactory singletons are reset,
 * the server_host setting is pointed at the server and a mobile connection is set. The tests open
 * EntranceDaActivity for an ad id and wait on its views. They also drive AdLoader and AdController
 * directly, and check broadcasts, started activities, the cached ad file and the install log.
 */
package com.fentalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.controler.tools.download.DownloadFactory;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.controler.tools.entry.ads.AdController;
import com.fentalix.controler.tools.entry.ads.AdInfo;
import com.fentalix.controler.tools.entry.ads.AdLoader;
import com.fentalix.controler.tools.entry.ads.AdResultCallback;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.controler.tools.storage.FolderSelector;
import com.fentalix.entrance.view.EntranceDaActivity;
import com.fentalix.tool.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import stub.ContentServer;

/** The ad detail page, the download and install of an ad's APK, the ad cache and the download states. */
@RunWith(RobolectricTestRunner.class)
public class AdDetailTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ContentServer server;

	@Before
	public void start() throws Exception {
		// Resetting the singletons keeps ads and downloads from one test out of the next.
		Support.resetSingletons(AdController.class, DownloadFactory.class);
		server = new ContentServer(new File("stubs/server/data"), 0);
		SettingsManager.getInstance(app).putString("server_host", server.getHost());
		Support.network(app, ConnectivityManager.TYPE_MOBILE);
	}

	@After
	public void stop() {
		server.stop();
	}

	private EntranceDaActivity page(String adId) {
		// setup() runs the page through create, start and resume, so its loading begins at once.
		return Robolectric.buildActivity(EntranceDaActivity.class, new Intent().putExtra("ad_id", adId)).setup().get();
	}

	private static String text(EntranceDaActivity page, String id) {
		return ((TextView) page.findViewById(ResourceUtil.getViewId(page, id))).getText().toString();
	}

	@Test
	public void thePageShowsTheAdOrABusyServerAndWithoutNetworkAToast() throws Exception {
		final EntranceDaActivity page = page("101");
		// The icon drawable appears only after the ad has loaded, so the text checks that follow
		// run on loaded data.
		Support.await(() -> ((ImageView) page.findViewById(ResourceUtil.getViewId(page, "entrance_da_icon"))).getDrawable() != null);
		assertEquals("开心消消乐", text(page, "entrance_da_title"));
		assertEquals("轻松休闲的三消小游戏，闯关赢积分。", text(page, "entrance_da_info"));
		assertEquals("0.5KB", text(page, "entrance_da_space"));
		assertEquals("下载", text(page, "entrance_da_button"));

		final EntranceDaActivity unknown = page("999");
		// An id the server does not know shows the busy-server title instead of an ad.
		Support.await(() -> text(unknown, "entrance_da_title").equals("服务繁忙~"));

		// With the network type set to -1 the page shows the network-error toast.
		Support.network(app, -1);
		page("101");
		Support.await(() -> "网络异常，请检查网络~".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theApkIsDownloadedTheInstallIsLoggedAndTheAppOpens() throws Exception {
		final EntranceDaActivity page = page("101");
		Support.await(() -> text(page, "entrance_da_title").length() > 0);
		page.findViewById(ResourceUtil.getViewId(page, "entrance_da_button")).performClick();
		Support.await(() -> text(page, "entrance_da_status").equals("下载完成"));
		// The last progress broadcast must carry 100, so the progress reached completion before
		// the finished state.
		assertEquals(100, Support.lastBroadcast(app, AdController.apkProgressAction).getIntExtra("progress", 0));
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The file handed to the installer must parse as the com.example.game package.
		assertEquals("com.example.game", app.getPackageManager().getPackageArchiveInfo(installer.getData().getPath(), 0).packageName);

		// The user installs it.
		PackageInfo game = new PackageInfo();
		// The shadow package manager gets the package and a launcher activity, so the page can
		// later find an app to open.
		game.packageName = "com.example.game";
		shadowOf(app.getPackageManager()).installPackage(game);
		ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		// The install broadcast makes the app record the ad id for the package in the installation
		// log.
		Support.await(() -> "101".equals(app.getSharedPreferences("lf_myad_installation_log", 0).getString("package:com.example.game", null)));

		final EntranceDaActivity again = page("101");
		Support.await(() -> text(again, "entrance_da_button").equals("打开"));
		assertEquals("下载完成", text(again, "entrance_da_status"));
		again.findViewById(ResourceUtil.getViewId(again, "entrance_da_button")).performClick();
		// Once the app is installed, the button reads open and starts the game's launcher
		// activity.
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
	}

	static class Answer implements AdResultCallback {
		/**
		 * answered tells a callback that ran with null apart from one that has not run yet.
		 */
		AdInfo info;
		boolean answered;

		public void onResult(AdInfo info, AdLoader loader) {
			this.info = info;
			answered = true;
		}
	}

	@Test
	public void anAdIsKeptADayAndAnOlderOneServesOnlyOffline() throws Exception {
		final Answer first = new Answer();
		new AdLoader(app).requestAd("101", first);
		Support.await(() -> first.answered);
		server.stop();
		Answer fresh = new Answer();
		new AdLoader(app).requestAd("101", fresh);
		// This is read without waiting: after the first load, the answer comes from the cache even
		// with the server stopped.
		assertEquals("开心消消乐", fresh.info.getTitle());

		File cached = new File(new FolderSelector().getDataFolder(app) + "/.entrydata/.ad/101/101");
		// Dated 25 hours back, the cached file is older than the one day the test name gives.
		cached.setLastModified(System.currentTimeMillis() - 25 * 3600 * 1000L);
		final Answer stale = new Answer();
		new AdLoader(app).requestAd("101", stale);
		Support.await(() -> stale.answered);
		// With the network up but the server stopped, the stale cache yields no ad.
		assertNull(stale.info);
		Support.network(app, -1);
		Answer offline = new Answer();
		new AdLoader(app).requestAd("101", offline);
		// Without a network, the same stale file is still served.
		assertEquals("开心消消乐", offline.info.getTitle());

		// a cached file cut short holds no ad
		Files.write(cached.toPath(), "<ads><ad_item id=\"101\"".getBytes());
		Answer cut = new Answer();
		new AdLoader(app).requestAd("101", cut);
		assertNull(cut.info);
	}

	@Test
	public void theDownloadStateIsItsPercentThenFinishedCancelledOrFailed() throws Exception {
		final AdController controller = AdController.getInstance(app);
		controller.setAd("101", "activity");
		controller.loadAd();
		Support.await(() -> controller.getAdInfo() != null);
		controller.downloadApk();
		// -3 is the finished state, and the finish broadcast must have been sent.
		Support.await(() -> controller.getDownloadState() == -3);
		assertNotNull(Support.lastBroadcast(app, AdController.apkFinishAction));

		// A download held in the queue is cancelled before it reads a byte.
		final CountDownLatch gate = new CountDownLatch(1);
		DownloadTask blocker = new DownloadTask();
		blocker.url = server.getHost() + "/files/autumn.jpg";
		blocker.inMemory = true;
		// The blocker waits in onDownloadStart until the gate opens, so the APK download behind it
		// is still queued when it is cancelled.
		DownloadManager.getInstance().download(blocker, new UpdateDownloadTest.Recorder() {
			public void onDownloadStart(DownloadTask task) {
				try {
					gate.await();
				} catch (InterruptedException e) {
				}
			}
		});
		controller.downloadApk();
		controller.cancelDownload();
		gate.countDown();
		// -1 is the cancelled state, reached once the gate lets the queue move on.
		Support.await(() -> controller.getDownloadState() == -1);

		server.stop();
		controller.downloadApk();
		// With the server stopped the download fails: state -2, and a fail broadcast is sent.
		Support.await(() -> controller.getDownloadState() == -2);
		assertNotNull(Support.lastBroadcast(app, AdController.apkFailAction));
	}
}
