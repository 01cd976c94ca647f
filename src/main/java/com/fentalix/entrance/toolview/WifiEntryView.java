/*
 * Shows a Wi-Fi entry whose icon reflects a state number from WifiTool. init creates the tool
 * during the base constructor, applyIcon maps its state to an image through applyWifiIcon, and the
 * constructor then gives the tool a WifiStateListener. A tap turns Wi-Fi off from state 0 and
 * otherwise toggles it, recording a "wifi" event either way. release detaches the listener and
 * frees the tool.
 */
package com.fentalix.entrance.toolview;

import android.content.Context;
import android.widget.ImageView;

import com.fentalix.controler.tools.WifiTool;
import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.tool.ResourceUtil;

public final class WifiEntryView extends AbstractEntryView {
	private WifiTool wifiTool;
	
	public WifiEntryView(Context context) {
		super(context);
		// Runs after the base constructor, so wifiTool already exists from init; the listener is
		// not yet attached while the first icon is chosen.
		this.wifiTool.setListener(new WifiStateListener(this, context));
	}

	static void applyWifiIcon(ImageView icon, int signal, Context context) {
		// Signals 4 to 1 use the matching image, 0 uses image_wifi_5, -1 uses image_wifi_6, and
		// any other value falls back to image_wifi_4; for example, 7 shows image_wifi_4.
		switch (signal) {
		case 4:
			icon.setBackgroundResource(ResourceUtil.getDrawableId(context, "image_wifi_4"));
			break;
		case 3:
			icon.setBackgroundResource(ResourceUtil.getDrawableId(context, "image_wifi_3"));
			break;
		case 2:
			icon.setBackgroundResource(ResourceUtil.getDrawableId(context, "image_wifi_2"));
			break;
		case 1:
			icon.setBackgroundResource(ResourceUtil.getDrawableId(context, "image_wifi_1"));
			break;
		case 0:
			icon.setBackgroundResource(ResourceUtil.getDrawableId(context, "image_wifi_5"));
			break;
		case -1:
			icon.setBackgroundResource(ResourceUtil.getDrawableId(context, "image_wifi_6"));
			break;
		default:
			icon.setBackgroundResource(ResourceUtil.getDrawableId(context, "image_wifi_4"));
		}
	}

	@Override
	protected final void onItemClick(Context context) {
		if (this.wifiTool.getState() == 0) {
			this.wifiTool.turnOff();
			// Sets the same image that applyWifiIcon uses for -1, without waiting for a state
			// change.
			getIcon().setBackgroundResource(ResourceUtil.getDrawableId(context, "image_wifi_6"));
		} else {
			// This branch sets no icon itself.
			this.wifiTool.toggle();
		}
		
		String moduleName = context.getString(ResourceUtil.getStringId(context, "module_rkdj"));
		DataCollector.getInstance(context).record(moduleName, "wifi");
	}

	@Override
	protected final void applyIcon(ImageView icon, Context context) {
		applyWifiIcon(icon, this.wifiTool.getState(), context);
	}

	@Override
	protected final void onLongPress() {
		
	}

	@Override
	protected final void release() {
		// The null check makes a second release a no-op.
		if (this.wifiTool != null) {
			this.wifiTool.setListener(null);
			this.wifiTool.release();
			this.wifiTool = null;
		}
	}

	@Override
	protected final void init(Context context) {
		this.wifiTool = new WifiTool(context);
	}
}
