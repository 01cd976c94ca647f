/*
 * Download callback that turns one ad entry's APK download events into analytics records. Records
 * go under the module_ggtj module name, keyed by the entry's ad_id. Start and install each produce
 * an action record and an event, and a finished download with status 0 produces only an action.
 * Pause, progress and activity-start produce nothing.
 */
package com.fentalix.controler.tools.entry.match;

import android.content.Context;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.download.ApkDownloadCallback;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.tool.ResourceUtil;

import java.io.InputStream;

class NotifyDownloadListener implements ApkDownloadCallback
{
	final EntryMatcherNotifyDownload outer;
	private final Context context;
	String module;
	String id;
	NotifyDownloadListener(EntryMatcherNotifyDownload matcher, Entry entry,Context context)
	{
		outer = matcher;
		this.context = context;
		// The ad id and module name are captured at construction, so later changes to the entry
		// intent do not change what gets recorded.
		id =  entry.getIntent().getStringExtra("ad_id");
		module = context.getString(ResourceUtil.getStringId(this.context, "module_ggtj"));
	}
	@Override
	public void onDownloadStart(DownloadTask task)
	{
		DataCollector.getInstance(context).recordAction(module, id, "downstart");
		DataCollector.getInstance(context).onEvent("ggtj",id + "_ggxz");
	}
	@Override
	public void onDownloadOver(int status, DownloadTask task, InputStream is)
	{
		if(status == 0){
			DataCollector.getInstance(context).recordAction(module, id, "ggxzcg");
		}
		
	}
	@Override
	public void onDownloadPause(DownloadTask task)
	{ 
		
	}
	@Override
	public void onDownloadRefresh(DownloadTask task, int refresh)
	{
		
	}
	@Override
	public void onInstall(DownloadTask task)
	{
		DataCollector.getInstance(context).recordAction(module, id, "downinstalled");
		DataCollector.getInstance(context).onEvent("ggtj",id + "_xz");
	}
	@Override
	public void onStartActivity(DownloadTask task)
	{
		
	}
	
}
