/*
 * Downloads each task over HTTP, writing to savePath plus ".part" and renaming that file when
 * complete, or into memory for inMemory tasks. Start, progress, pause and the end reach the task's
 * DownloadCallback on the worker thread; onDownloadOver gets 0 with the result stream, 12 on an
 * HTTP status of 400 or more, 13 on an I/O failure and 14 on cancel. Pause and cancel go through
 * the task's stop field, which the worker reads after each block.
 */
package com.fentalix.controler.tools.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One queue of HTTP downloads, run one at a time on a worker thread. download, startDownload,
 * addTask and enqueue each submit a task.
 */
public final class DownloadManager {
	static final int STOP_PAUSE = 1;
	static final int STOP_CANCEL = 2;
	private static DownloadManager instance;
	private ExecutorService worker = Executors.newSingleThreadExecutor();

	public static synchronized DownloadManager getInstance() {
		if (instance == null)
			instance = new DownloadManager();
		return instance;
	}

	public void download(final DownloadTask task, final DownloadCallback callback) {
		// Clearing stop lets a paused or cancelled task be submitted again; the single worker runs
		// tasks in submission order.
		task.stop = 0;
		worker.execute(new Runnable() {
			public void run() {
				fetch(task, callback);
			}
		});
	}

	public void startDownload(DownloadTask task, DownloadCallback callback) {
		download(task, callback);
	}

	public void addTask(DownloadTask task, DownloadListener listener) {
		download(task, listener);
	}

	public void enqueue(DownloadTask task, DownloadCallback callback) {
		download(task, callback);
	}

	void fetch(DownloadTask task, DownloadCallback callback) {
		callback.onDownloadStart(task);
		File part = task.inMemory ? null : new File(task.savePath + ".part");
		// Bytes already in the .part file are kept only for a resumable file download; otherwise
		// it starts at 0.
		long done = part != null && task.resumable && part.exists() ? part.length() : 0;
		OutputStream out = null;
		int code = 0;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(task.url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Asks for the rest of the file, e.g. "bytes=1000-" after 1000 bytes.
			if (done > 0)
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			int status = conn.getResponseCode();
			if (status >= 400) {
				callback.onDownloadOver(12, task, null);
				return;
			}
			if (status != HttpURLConnection.HTTP_PARTIAL)
				done = 0; // the server sends the whole file again
			// The total is the sent length plus what was kept: 1000 kept and 3000 sent give 4000;
			// an unknown length gives -1 and no progress.
			long total = conn.getContentLength() < 0 ? -1 : conn.getContentLength() + done;
			if (part != null) {
				part.getParentFile().mkdirs();
				// Appends only when resuming; a full resend overwrites the .part file.
				out = new FileOutputStream(part, done > 0);
			} else {
				out = new ByteArrayOutputStream();
			}
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			int percent = -1;
			for (int n; (n = in.read(buffer)) != -1;) {
				// Stop is checked after a block is read and before it is written, so that block is
				// dropped and the file stays a clean prefix for resuming.
				if (task.stop != 0)
					break;
				out.write(buffer, 0, n);
				done += n;
				// Progress is reported only when the whole percent changes: 2000 of 4000 gives 50,
				// once.
				if (total > 0 && (int) (done * 100 / total) != percent) {
					percent = (int) (done * 100 / total);
					callback.onDownloadRefresh(task, percent);
					notifyProgress(task, percent);
				}
			}
			in.close();
			out.close();
		} catch (IOException e) {
			code = 13;
		} finally {
			// Closes the stream also when an exception skipped the close above.
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
		// Pause keeps the .part file, so the next start resumes from it.
		if (task.stop == STOP_PAUSE) {
			callback.onDownloadPause(task);
			return;
		}
		if (task.stop == STOP_CANCEL) {
			if (part != null)
				part.delete();
			callback.onDownloadOver(14, task, null);
			return;
		}
		if (code != 0) {
			// A partial file is kept for a resumable task, dropped otherwise.
			if (part != null && !task.resumable)
				part.delete();
			callback.onDownloadOver(code, task, null);
			return;
		}
		InputStream result = null;
		try {
			if (part == null) {
				result = new ByteArrayInputStream(((ByteArrayOutputStream) out).toByteArray());
			} else {
				File file = new File(task.savePath);
				// The finished file replaces any old savePath before the .part file is renamed to
				// it.
				file.delete();
				part.renameTo(file);
				result = new FileInputStream(file);
			}
		} catch (IOException e) {
			callback.onDownloadOver(13, task, null);
			return;
		}
		callback.onDownloadOver(0, task, result);
	}

	/** A status-bar progress line for tasks that ask for one (needs DownloadCenter's context). */
	private void notifyProgress(DownloadTask task, int percent) {
		Context context = DownloadCenter.context;
		if (!task.showNotification || context == null)
			return;
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = DownloadCenter.notification(context, "download", "下载");
		builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(new File(task.savePath).getName())
				.setProgress(100, percent, false).setOngoing(percent < 100);
		// The URL's hash as id makes each download update its own notification, which stays
		// ongoing until 100 percent.
		nm.notify(task.url.hashCode(), builder.build());
	}
}
