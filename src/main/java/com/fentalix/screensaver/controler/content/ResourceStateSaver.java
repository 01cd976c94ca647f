package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps ResourceCache's lists in the activities' saved-state Bundle, so that they survive the
 * process being killed. restore accepts null (a first launch).
 */
public final class ResourceStateSaver {
	private static ResourceStateSaver instance;
	private Context context;

	public static ResourceStateSaver getInstance(Context context) {
		if (instance == null)
			instance = new ResourceStateSaver();
		instance.context = context.getApplicationContext();
		return instance;
	}

	public final void save(Bundle bundle) {
		ResourceCache cache = ResourceCache.getInstance(context);
		ArrayList keys = new ArrayList();
		for (Iterator i = cache.getResourceListsByKey().entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			keys.add(entry.getKey());
			bundle.putParcelableArrayList("resource_list_" + entry.getKey(), (ArrayList) entry.getValue());
		}
		bundle.putStringArrayList("resource_lists", keys);
		bundle.putParcelableArrayList("bg_resources", cache.getBgResources());
	}

	/** Restores the lists when this process has none (it was killed and started again). */
	public final void restore(Bundle bundle) {
		ResourceCache cache = ResourceCache.getInstance(context);
		if (bundle == null || bundle.getStringArrayList("resource_lists") == null || !cache.getResourceListsByKey().isEmpty())
			return;
		for (String key : bundle.getStringArrayList("resource_lists")) {
			ArrayList list = bundle.getParcelableArrayList("resource_list_" + key);
			for (Object resource : list)
				cache.addResourceToList(key, (CommonResource) resource);
		}
		cache.setBgResources(bundle.getParcelableArrayList("bg_resources"));
	}
}
