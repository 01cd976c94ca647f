package com.fentalix.controler.tools.spread.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The share targets: the activities that take shared text, by label. A started target is the
 * success the app can know, so it is reported at once, inside share().
 */
public final class ShareTool {
	private Context context;
	private ShareSuccessCallback callback;
	private List targets;

	public ShareTool(Context context, ShareSuccessCallback callback) {
		this.context = context;
		this.callback = callback;
		targets = new ArrayList(context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("text/plain"), 0));
		Collections.sort(targets, new ResolveInfo.DisplayNameComparator(context.getPackageManager()));
	}

	public List getLabels() {
		List labels = new ArrayList();
		for (Object target : targets)
			labels.add(((ResolveInfo) target).loadLabel(context.getPackageManager()).toString());
		return labels;
	}

	/** An index with no target does nothing. */
	public void share(int index, String title, String text) {
		if (index < 0 || index >= targets.size())
			return;
		ActivityInfo info = ((ResolveInfo) targets.get(index)).activityInfo;
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setClassName(info.packageName, info.name);
		intent.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		callback.onShareSucceeded(index);
	}
}
