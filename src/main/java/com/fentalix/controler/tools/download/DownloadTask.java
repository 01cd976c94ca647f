package com.fentalix.controler.tools.download;

/** One request to DownloadManager: public fields, set by the callers. */
public class DownloadTask {
	public Object tag;
	public Object id;
	public String url;
	/** The target file; unused with inMemory. */
	public String savePath;
	public boolean autoStart;
	public boolean showNotification;
	/** Hand the body to the callback as a stream instead of writing savePath. */
	public boolean inMemory;
	/** Continue a partial savePath instead of starting over. */
	public boolean resumable = true;
	/** The caller's own handler of the result (read back by its listener). */
	public Object callback;
	public Object listener;
	/** Set by pause or cancel; the worker stops at the next block. */
	volatile int stop;
}
