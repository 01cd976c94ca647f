package com.fentalix.controler.tools.entry.match;

import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.tool.ResourceUtil;

/**
 * 功能：普通方式之一 ，表示消息入口包含URL
 */
public class DefaultEntryMatcher extends EntryMatcher
{

	public DefaultEntryMatcher(Context context)
	{
		super(context);
	}

	@Override
	public void goTo(Context context, Entry entry)
	{

		// Only status 1 leads anywhere, so an entry that saveBitmap marked -1 because its http
		// icon could not be fetched offline is ignored, as is any other status.
		if (entry.getStatus() == 1)
		{
			toDo(context, entry);
			String moduleRkdj = context.getString(ResourceUtil.getStringId(context, "module_rkdj"));
			DataCollector.getInstance(context).record(moduleRkdj, entry.getId());
			DataCollector.getInstance(context).onEvent(moduleRkdj, entry.getId());
		}
	}
	/**
	 * 在外部被调用
	 */
	@Override
	public void goToActivity(Context context, Entry entry)
	{
		if (entry.getStatus() == 1)
			try {
				context.startActivity(entry.getIntent()
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
			} catch (Exception e) {				
				e.printStackTrace();	
			}	
	}

	@Override
	public synchronized void match(final Entry entry, boolean noDownload)
	{
		entry.getIntent().putExtra("comResourceName", entry.getText());	
		saveBitmap(entry, noDownload);
	}

	protected void toDo(Context context, Entry entry)
	{
		try
		{
			context.startActivity(entry.getIntent());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
