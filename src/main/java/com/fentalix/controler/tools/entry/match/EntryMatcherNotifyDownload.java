package com.fentalix.controler.tools.entry.match;

import android.content.Context;

import com.fentalix.controler.tools.download.DownloadFactory;
import com.fentalix.controler.tools.download.MultiFunDownload;

/**
 * An entry whose data is an APK: a tap downloads it with a progress notification, then opens the
 * installer.
 */
public class EntryMatcherNotifyDownload extends DefaultEntryMatcher {

	public EntryMatcherNotifyDownload(Context context) {
		super(context);
	}

	@Override
	protected void toDo(Context context, Entry entry) {
		MultiFunDownload download = DownloadFactory.getInstance(context).createDownload(entry.getIntent().getData().toString());
		download.setNotifyEnabled(true);
		download.setAutoStart(true);
		download.setCallback(new NotifyDownloadListener(this, entry, context));
		download.start();
	}
}
