/*
 * Toggles a light through a LightTool that init creates during the base constructor. Each tap
 * switches it on or off, swaps between the light_open and light_close images and records a "light"
 * event. applyIcon shows the state found at construction, and release drops the tool when the view
 * detaches.
 */
package com.fentalix.entrance.toolview;

import android.content.Context;
import android.widget.ImageView;

import com.fentalix.controler.tools.LightTool;
import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.tool.ResourceUtil;

public final class LightEntryView extends AbstractEntryView {
	private LightTool lightController;

	public LightEntryView(Context context) {
		super(context);
	}

	@Override
	protected final void onItemClick(Context context) {
		// The branch follows the tool's isOn value at tap time, and the icon is set to match the
		// new state.
		if (lightController.isOn()) {
			lightController.turnOff();
			getIcon().setBackgroundResource(ResourceUtil.getDrawableId(context, "image_light_close"));
		} else {
			lightController.turnOn();
			getIcon().setBackgroundResource(ResourceUtil.getDrawableId(context, "image_light_open"));
		}
		
		String moduleName = context.getString(ResourceUtil.getStringId(context, "module_rkdj"));
		DataCollector.getInstance(context).record(moduleName, "light");
	}

	@Override
	protected final void applyIcon(ImageView icon, Context context) {
		if (lightController.isOn()) {
			icon.setBackgroundResource(ResourceUtil.getDrawableId(context, "image_light_open"));
		} else {
			icon.setBackgroundResource(ResourceUtil.getDrawableId(context, "image_light_close"));
		}
	}

	@Override
	protected final void onLongPress() {
		
	}

	@Override
	protected final void release() {
		// Only the reference is dropped; LightTool gets no release call here.
		this.lightController = null;
	}

	@Override
	protected final void init(Context context) {		
		this.lightController = new LightTool();
	}
}
