/*
 * Opens the activity named by an Entry's "activity" extra when its icon is tapped, and always
 * shows the image_jump icon. Unlike the tool entries, it records no DataCollector event.
 */
package com.fentalix.entrance.toolview;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.tool.ResourceUtil;

public final class JumpEntryView extends AbstractEntryView {
	private Entry entry;
	
	public JumpEntryView(Context context, Entry entry) {
		super(context);
		// Assigned after the base constructor has run init and applyIcon, neither of which reads
		// entry, so it is null only during construction.
		this.entry = entry;
	}

	@Override
	protected final void onItemClick(Context context) {
		String className = entry.getIntent().getStringExtra("activity");
		Intent intent = new Intent();
		// The class name is resolved against the package of the context passed in.
		intent.setClassName(context, className);
		// A new task, since context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected final void applyIcon(ImageView icon, Context context) {
		icon.setBackgroundResource(ResourceUtil.getDrawableId(context, "image_jump"));
	}

	@Override
	protected final void onLongPress() {
		
	}

	@Override
	protected final void release() {
		
	}

	@Override
	protected final void init(Context context) {
		
	}
}
