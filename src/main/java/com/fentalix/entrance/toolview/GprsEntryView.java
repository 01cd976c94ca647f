/*
 * Toggles mobile data from an entry icon through a MobileDataTool that init creates during the
 * base constructor. Each tap flips the state, swaps between the gprs_open and gprs_close images
 * and records a "gprs" event. applyIcon picks the starting image from the current state, and
 * release frees the tool when the view detaches.
 */
package com.fentalix.entrance.toolview;

import android.content.Context;
import android.widget.ImageView;

import com.fentalix.controler.tools.MobileDataTool;
import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.tool.ResourceUtil;

public final class GprsEntryView extends AbstractEntryView {
	private MobileDataTool dataTool;

	public GprsEntryView(Context context) {
		super(context);
	}

	@Override
	protected final void onItemClick(Context context) {
		// Decides from the tool's reported state at tap time, not from the icon currently shown.
		if (this.dataTool.isEnabled()) {
			this.dataTool.disable();
			getIcon().setBackgroundResource(ResourceUtil.getDrawableId(context, "image_gprs_close"));
		} else {
			this.dataTool.enable();
			getIcon().setBackgroundResource(ResourceUtil.getDrawableId(context, "image_gprs_open"));
		}
		
		String moduleName = context.getString(ResourceUtil.getStringId(context, "module_rkdj"));
		DataCollector.getInstance(context).record(moduleName, "gprs");
	}

	@Override
	protected final void applyIcon(ImageView icon, Context context) {
		if (this.dataTool.isEnabled()) {
			icon.setBackgroundResource(ResourceUtil.getDrawableId(context, "image_gprs_open"));
		} else {
			icon.setBackgroundResource(ResourceUtil.getDrawableId(context, "image_gprs_close"));
		}
	}

	@Override
	protected final void onLongPress() {
		
	}

	@Override
	protected final void release() {
		// The null check makes a second release a no-op; the listener is detached before the tool
		// is released.
		if (this.dataTool != null) {
			this.dataTool.setListener(null);
			this.dataTool.release();
			this.dataTool = null;
		}
	}

	@Override
	protected final void init(Context context) {
		this.dataTool = new MobileDataTool(context);
	}
}
