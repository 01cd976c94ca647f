/*
 * Runs the update check, the update download, the like counter and the download layer against
 * ContentServer instances that serve files from folders. Before each test, the ScreenSaverManager
 * and DownloadFactory singletons are reset and server_host is pointed at a new server, because
 * those objects outlive Robolectric's per-test application. Results arrive as broadcasts that
 * Support.awaitBroadcast polls, as counts on the server, or through Recorder, which queues each
 * onDownloadOver as a code and body pair. The codes expected are 0 for a finished download, 12 for
 * a file the server lacks, 13 once the server is stopped and 14 after a cancel.
 */
package com.fentalix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fentalix.controler.tools.download.ApkDownloadCallback;
import com.fentalix.controler.tools.download.DownloadFactory;
import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.controler.tools.download.MultiFunDownload;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.controler.tools.storage.FolderSelector;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.view.content.activity.PasswordNumberActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.ContentServer;

/** Update check and download, the like counter, and the download layer's rules, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
	/**
	 * Holds each test's own server data and download targets; JUnit deletes the folder after the
	 * test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private ContentServer server;

	@Before
	public void start() throws Exception {
		// The singletons are reset so they pick up this test's Application and the new
		// server_host.
		Support.resetSingletons(ScreenSaverManager.class, DownloadFactory.class);
		server = new ContentServer(new File("stubs/server/data"), 0);
		SettingsManager.getInstance(app).putString("server_host", server.getHost());
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void updateCheckReportsANewerVersion() throws Exception {
		// A check started this way reports through a screen_has_update broadcast with isauto true.
		ScreenSaverManager.getInstance(app).setAutoUpdate(true);
		Intent has = Support.awaitBroadcast(app, "screen_has_update");
		assertEquals("发现新版本 1.1：主题预览更流畅", has.getStringExtra("id"));
		assertEquals(server.getHost() + "/files/screensaver-2.apk", has.getStringExtra("value"));
		assertTrue(has.getBooleanExtra("isauto", false));
		// The same message is also stored in the screensaver preferences under the key "2".
		assertEquals(has.getStringExtra("id"), app.getSharedPreferences("screensaver", 0).getString("2", null));
	}

	@Test
	public void updateCheckWithTheSameVersionOrNoServer() throws Exception {
		File data = tmp.newFolder("data");
		new File(data, "update").mkdirs();
		// This server's update file reports version 1, which the test expects to count as not
		// newer, so the check reports no update.
		Files.write(new File(data, "update/dasi.properties").toPath(), "version=1\nname=1.0\nfile=a.apk\n".getBytes());
		ContentServer same = new ContentServer(data, 0);
		SettingsManager.getInstance(app).putString("server_host", same.getHost());
		ScreenSaverManager.getInstance(app).setAutoUpdate(false);
		// isauto follows the false passed to setAutoUpdate, and the true default makes a missing
		// extra fail.
		assertFalse(Support.awaitBroadcast(app, "screen_no_update").getBooleanExtra("isauto", true));
		same.stop();
		// The server is now stopped, so the same call ends in the failed-check broadcast.
		ScreenSaverManager.getInstance(app).setAutoUpdate(false);
		Support.awaitBroadcast(app, "screen_check_uodate_fail");
	}

	@Test
	public void updateDownloadEndsWithTheFileAndTheInstallerAndAnErrorStartsOverFromTheCheck() throws Exception {
		File data = tmp.newFolder("data");
		ContentServer files = new ContentServer(data, 0);
		ScreenSaverManager manager = ScreenSaverManager.getInstance(app);
		String url = files.getHost() + "/files/new.apk";
		// The data folder has no files yet, so this download of new.apk ends in an error
		// broadcast.
		manager.applyValue(url);
		Support.awaitBroadcast(app, "screen_update_download_err");

		// After an error the main screen starts over from the check: the dialog again, no download.
		byte[] apk = Support.bytes(100000);
		new File(data, "files").mkdirs();
		Files.write(new File(data, "files/new.apk").toPath(), apk);
		manager.startUpdate();
		Support.awaitBroadcast(app, "screen_has_update");
		// lastBroadcast returns null here, which shows that the failed download sent no progress.
		assertEquals(null, Support.lastBroadcast(app, "screen_update_progress"));
		manager.applyValue(url);
		Support.awaitBroadcast(app, "screen_download_end");
		// Progress arrives as a string, and the last value sent is "100".
		assertEquals("100", Support.lastBroadcast(app, "screen_update_progress").getStringExtra("value"));
		// The apk is saved as update.apk in FolderSelector's download folder, byte for byte what
		// the server holds.
		File saved = new File(new FolderSelector().getDownloadFolder(app), "update.apk");
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		files.stop();
	}

	@Test
	public void likeIsCountedPerResource() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		PasswordNumberActivity activity = Robolectric.buildActivity(PasswordNumberActivity.class).setup().get();
		ScreenSaverManager.getInstance(app).countLike(new CommonResource("42"), activity);
		ScreenSaverManager.getInstance(app).countLike(new CommonResource("42"), activity);
		ScreenSaverManager.getInstance(app).countLike(new CommonResource("7"), activity);
		// Likes are sent in the background, so the server's counters are polled for up to 10 s.
		// Exact totals then show that each call counted once per resource: two for 42 and one for
		// 7.
		long end = System.currentTimeMillis() + 10000;
		while ((server.likes("42") < 2 || server.likes("7") < 1) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertEquals(2, server.likes("42"));
		assertEquals(1, server.likes("7"));
	}

	/** Records what the download layer reports. */
	static class Recorder implements ApkDownloadCallback, DownloadListener {
		/**
		 * One entry per onDownloadOver, holding the code and the whole body or null. A blocking
		 * queue lets next wait for it with a timeout.
		 */
		final LinkedBlockingQueue<Object[]> over = new LinkedBlockingQueue<Object[]>();
		/**
		 * The in-memory download must report more than one refresh.
		 */
		int refreshes;

		public void onDownloadStart(DownloadTask task) {
		}

		public void onDownloadRefresh(DownloadTask task, int percent) {
			refreshes++;
		}

		public void onDownloadPause(DownloadTask task) {
		}

		public void onDownloadOver(int code, DownloadTask task, InputStream stream) {
			byte[] body = null;
			// The stream is read to its end inside the callback. A null stream or a failed read
			// leaves body null, and the pair is queued either way.
			try {
				if (stream != null)
					body = stream.readAllBytes();
			} catch (Exception e) {
			}
			over.add(new Object[] { code, body });
		}

		public void onInstall(DownloadTask task) {
		}

		public void onStartActivity(DownloadTask task) {
		}

		/**
		 * Waits up to 10 s for the next outcome and fails with "no result" if none arrives.
		 */
		Object[] next() throws InterruptedException {
			Object[] result = over.poll(10, TimeUnit.SECONDS);
			assertTrue("no result", result != null);
			return result;
		}
	}

	/**
	 * A task with only url and savePath set; savePath is null for the in-memory case.
	 */
	private DownloadTask task(String url, String savePath) {
		DownloadTask task = new DownloadTask();
		task.url = url;
		task.savePath = savePath;
		return task;
	}

	@Test
	public void downloadCodesInMemoryFileServerErrorNetworkErrorAndCancel() throws Exception {
		File data = tmp.newFolder("data");
		new File(data, "files").mkdirs();
		// Support.bytes seeds Random with the size, so 300000 always gives the same content.
		byte[] body = Support.bytes(300000);
		Files.write(new File(data, "files/big.bin").toPath(), body);
		ContentServer files = new ContentServer(data, 0);
		String url = files.getHost() + "/files/big.bin";
		final Recorder recorder = new Recorder();
		DownloadTask memory = task(url, null);
		// With no save path and inMemory set, the body reaches the callback only through the
		// stream.
		memory.inMemory = true;
		DownloadManager.getInstance().addTask(memory, recorder);
		Object[] result = recorder.next();
		assertEquals(0, result[0]);
		assertArrayEquals(body, (byte[]) result[1]);
		assertTrue(recorder.refreshes > 1);

		File target = new File(tmp.getRoot(), "out/big.bin");
		// With a save path, the file is written and the body still reaches onDownloadOver.
		DownloadManager.getInstance().download(task(url, target.getPath()), recorder);
		result = recorder.next();
		assertEquals(0, result[0]);
		assertArrayEquals(body, (byte[]) result[1]);
		assertArrayEquals(body, Files.readAllBytes(target.toPath()));

		// none.bin is not on the server, and the test expects code 12.
		DownloadManager.getInstance().download(task(files.getHost() + "/files/none.bin", target.getPath() + "2"), recorder);
		assertEquals(12, recorder.next()[0]);
		files.stop();
		// The server has been stopped, so the request cannot connect, and the test expects code
		// 13.
		DownloadManager.getInstance().download(task(url, target.getPath() + "3"), recorder);
		assertEquals(13, recorder.next()[0]);

		files = new ContentServer(data, 0);
		final MultiFunDownload apk = DownloadFactory.getInstance(app).createDownload(files.getHost() + "/files/big.bin");
		// getTask returns the very object that createDownload made for the same URL.
		assertTrue(apk == DownloadFactory.getInstance(app).getTask(files.getHost() + "/files/big.bin"));
		// The user cancels while the download runs.
		apk.setCallback(new Recorder() {
			public void onDownloadRefresh(DownloadTask task, int percent) {
				apk.cancel();
			}

			public void onDownloadOver(int code, DownloadTask task, InputStream stream) {
				recorder.onDownloadOver(code, task, stream);
			}
		});
		apk.start();
		assertEquals(14, recorder.next()[0]);
		// After the cancel the download no longer reports itself as running.
		assertFalse(apk.isDownloading());
		files.stop();
	}

	@Test
	public void aResumableDownloadContinuesItsPartialFileAnotherStartsOver() throws Exception {
		File data = tmp.newFolder("data");
		new File(data, "files").mkdirs();
		byte[] body = Support.bytes(50000);
		Files.write(new File(data, "files/f.bin").toPath(), body);
		ContentServer files = new ContentServer(data, 0);
		Recorder recorder = new Recorder();
		for (boolean resumable : new boolean[] { true, false }) {
			File target = new File(tmp.getRoot(), "f" + resumable + ".bin");
			// The partial file holds the first half, its second half marked so a resume shows.
			byte[] part = java.util.Arrays.copyOf(body, 30000);
			java.util.Arrays.fill(part, 20000, 30000, (byte) 0);
			try (FileOutputStream out = new FileOutputStream(target.getPath() + ".part")) {
				out.write(part);
			}
			DownloadTask task = task(files.getHost() + "/files/f.bin", target.getPath());
			task.resumable = resumable;
			DownloadManager.getInstance().download(task, recorder);
			assertEquals(0, recorder.next()[0]);
			byte[] got = Files.readAllBytes(target.toPath());
			// Both rounds give 50000 bytes, so a resume continues at byte 30000 instead of
			// appending the whole body, which would give 80000.
			assertEquals(body.length, got.length);
			// The result matches the body only when the download was not resumable.
			assertEquals(!resumable, java.util.Arrays.equals(body, got));
		}
		files.stop();
	}
}
