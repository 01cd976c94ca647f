/*
 * Posted by ResourceCache.removeCommonResource, it removes every entry with the given resource id
 * from the list stored under key "-2". Before removal, each matching entry is marked
 * "undownloaded" and its small picture is reset to the path ResourcePaths derives for the
 * resource.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;

import java.util.ArrayList;

final class RemoveCommonResourceRunnable implements Runnable {
	RemoveCommonResourceRunnable(ResourceCache cache,
			CommonResource commonResource, Context context) {
		this.cache = cache;
		resource = commonResource;
		this.context = context;
	}

	public final void run() {
		if (resource != null) {
			ArrayList normalResourceList = cache
					.getResourceList("-2");
			// Walks from the last index down to 0, so removing an element never shifts an element
			// that is still to be visited.
			int i = normalResourceList.size() - 1;
			do {
				if (i < 0)
					break;
				if (((CommonResource) normalResourceList.get(i))
						.getResourceId().equals(resource.getResourceId())) {
					((CommonResource) normalResourceList.get(i))
							.setResourceCanUse("undownloaded");
					((CommonResource) normalResourceList.get(i))
							.setSmallPicture(ResourcePaths.getSmallPicture(resource,
									context));
					normalResourceList.remove(i);
				}
				i--;
			} while (true);
		}
	}

	private ResourceCache cache;
	private final CommonResource resource;
	private final Context context;
}
