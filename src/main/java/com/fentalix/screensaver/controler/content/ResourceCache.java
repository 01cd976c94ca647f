/*
 * Holds the process-wide in-memory model of screensaver content: common resources indexed by id
 * and grouped into keyed lists, background and wallpaper resources, and soft-referenced bitmap
 * caches for both. One instance is shared through getInstance. List changes that must happen on
 * the main thread are wrapped in small Runnables and posted to a Handler on the main looper.
 * Bitmaps are freed in two steps: callers queue resources with addBgResourceToRecycle or
 * addWallpaperToRecycle, then recycleBgBitmaps or recycleWallpaperBitmaps recycles the queued
 * bitmaps and empties the matching cache map.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ResourceCache {
	/**
	 * Index from resource id to the CommonResource object kept for that id; addResourceToList
	 * reuses it, so lists filled through that method share one instance per id.
	 */
	private HashMap resourceById;
	private ArrayList loadedResources;
	/**
	 * Lists of CommonResource by string key, created empty on first request by getResourceList.
	 * The key "-2" gets special handling in addResourceToList, clearAll and
	 * RemoveCommonResourceRunnable.
	 */
	private HashMap resourceListsByKey;
	/**
	 * Package-private, as is downloadingBgResources, so AddDownloadingRunnable and
	 * MarkUndownloadedRunnable can change them directly on the main thread.
	 */
	ArrayList bgResources;
	ArrayList downloadingBgResources;
	private ArrayList wallpaperResources;
	ArrayList pendingWallpapers;
	/**
	 * Maps a BgResource to a SoftReference of its Bitmap; the recycle methods check for both a
	 * missing entry and a cleared reference.
	 */
	private HashMap bgBitmapCache;
	private HashMap wallpaperBitmapCache;
	/**
	 * Resources whose bitmaps recycleBgBitmaps will free; addBgResourceToRecycle keeps it free of
	 * duplicates.
	 */
	private ArrayList bgResourcesToRecycle;
	private ArrayList wallpapersToRecycle;
	/**
	 * Bound to the main looper, so posted Runnables run on the UI thread whichever thread calls
	 * the post methods.
	 */
	private Handler mainHandler;
	private static ResourceCache instance;

	private ResourceCache(Context context) {
		resourceById = new HashMap();
		loadedResources = new ArrayList();
		resourceListsByKey = new HashMap();
		bgResources = new ArrayList();
		downloadingBgResources = new ArrayList();
		wallpaperResources = new ArrayList();
		pendingWallpapers = new ArrayList();
		bgResourcesToRecycle = new ArrayList();
		wallpapersToRecycle = new ArrayList();
		// Only the looper is taken from the context; the context itself is not stored.
		mainHandler = new Handler(context.getMainLooper());
		bgBitmapCache = new HashMap();
		wallpaperBitmapCache = new HashMap();
	}

	/**
	 * Only the context from the first call is used; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static ResourceCache getInstance(Context context) {
		if (instance == null)
			instance = new ResourceCache(context);
		return instance;
	}

	public final ArrayList getBgResources() {
		return bgResources;
	}

	/**
	 * Never returns null: a missing key, or one mapped to null, gets a new empty list stored under
	 * it, so callers can add to the result and see those additions on later calls.
	 */
	public final ArrayList getResourceList(String key) {
		if (resourceListsByKey.get(key) == null) {
			resourceListsByKey.put(key, new ArrayList());
		}
		return (ArrayList) resourceListsByKey.get(key);
	}

	/**
	 * lastIndexOf skips a resource that is already queued, so each recycle pass handles a resource
	 * at most once.
	 */
	public final void addBgResourceToRecycle(BgResource bgResource) {
		if (-1 == bgResourcesToRecycle.lastIndexOf(bgResource)) {
			bgResourcesToRecycle.add(bgResource);
		}
	}

	/**
	 * Removal is deferred to the main thread, so the "-2" list still holds the resource when this
	 * method returns.
	 */
	public final void removeCommonResource(CommonResource commonResource,
			Context context) {
		mainHandler.post(new RemoveCommonResourceRunnable(this, commonResource,
				context));
	}

	public final void addWallpaperToRecycle(WallpaperResource wallpaper) {
		if (-1 == wallpapersToRecycle.lastIndexOf(wallpaper))
			wallpapersToRecycle.add(wallpaper);
	}

	/**
	 * Keeps the first non-null value for a key; a later call with the same key changes nothing.
	 */
	public final void cacheResource(String key, CommonResource value) {
		if (resourceById.get(key) == null)
			resourceById.put(key, value);
	}

	/**
	 * Replaces the list reference itself. Runnables posted earlier read the field only when they
	 * run, so they act on the new list.
	 */
	public final void setBgResources(ArrayList bgResources) {
		this.bgResources = bgResources;
	}

	/**
	 * Replaces the whole map; lists previously returned by getResourceList stay with the old map
	 * and are no longer affected by clearAll.
	 */
	public final void setResourceListsByKey(HashMap resourceListsByKey) {
		this.resourceListsByKey = resourceListsByKey;
	}

	public final ArrayList getDownloadingBgResources() {
		return downloadingBgResources;
	}

	/**
	 * Matches by name. The first entry with the same name takes over the new big picture, small
	 * picture and download status and keeps its other fields and its identity. With no match the
	 * resource is appended, and a null name leaves the list untouched.
	 */
	public final void updateOrAddBgResource(BgResource bgResource) {
		if (bgResource.getName() != null) {
			int i = 0;
			for (int j = bgResources.size(); i < j; i++)
				if (bgResource.getName().equals(
						((BgResource) bgResources.get(i)).getName())) {
					((BgResource) bgResources.get(i)).setBigPicture(bgResource
							.getBigPicture());
					((BgResource) bgResources.get(i)).setSmallPicture(bgResource
							.getSmallPicture());
					((BgResource) bgResources.get(i)).setDownloadStatus(bgResource
							.getDownloadStatus());
					return;
				}

			bgResources.add(bgResource);
		}
	}

	/**
	 * Same merge as updateOrAddBgResource, but it matches wallpapers by id instead of by name.
	 */
	public final void updateOrAddWallpaper(WallpaperResource wallpaper) {
		if (wallpaper.getId() != null) {
			int i = 0;
			for (int j = wallpaperResources.size(); i < j; i++)
				if (wallpaper.getId().equals(((WallpaperResource) wallpaperResources.get(i)).getId())) {
					((WallpaperResource) wallpaperResources.get(i)).setBigPicture(wallpaper.getBigPicture());
					((WallpaperResource) wallpaperResources.get(i)).setSmallPicture(wallpaper.getSmallPicture());
					((WallpaperResource) wallpaperResources.get(i)).setDownloadStatus(wallpaper.getDownloadStatus());
					return;
				}

			wallpaperResources.add(wallpaper);
		}
	}

	/**
	 * Always prefers the instance already indexed for the resource id. A new id is indexed and
	 * appended. A known id with status "downloaded" that is not yet in the list is refreshed from
	 * the incoming data and inserted at the front for key "-2" or at the end for other keys. A
	 * known id with any other status is appended unchanged if it is missing. A null key does
	 * nothing, not even indexing.
	 */
	public final void addResourceToList(String key, CommonResource resource) {
		CommonResource cacheResource = (CommonResource) resourceById.get(resource
				.getResourceId());
		if (key != null)
			if (cacheResource != null) {
				int cacheIndex = getResourceList(key).lastIndexOf(cacheResource);
				// The refresh copies content fields but not the status, so the cached downloaded
				// state survives newer server data.
				if ("downloaded".equals(cacheResource.isResourceCanUse())) {
					if (cacheIndex == -1) {
						cacheResource.setResourceType(resource.getResourceType());
						cacheResource.setVersion(resource.getVersion());
						cacheResource.setDownloadPoint(resource
								.getDownloadPoint());
						cacheResource.setResource(resource.getResource());
						cacheResource.setLike(resource.getLike());
						cacheResource.setResourceName(resource.getResourceName());
						cacheResource.setIntroduction(resource
								.getIntroduction());
						cacheResource.setSmallPicture(resource
								.getSmallPicture());
						cacheResource.setBigPicture(resource.getBigPicture());
						cacheResource.setIsAD(resource.getIsAD());
						if (key.equals("-2"))
							getResourceList(key).add(0, cacheResource);
						else
							getResourceList(key).add(cacheResource);
					}
				} else if (cacheIndex == -1)
					getResourceList(key).add(cacheResource);
			} else {
				resourceById.put(resource.getResourceId(), resource);
				getResourceList(key).add(resource);
			}
	}

	public final void setLoadedResources(ArrayList loadedResources) {
		this.loadedResources = loadedResources;
	}

	public final HashMap getResourceById() {
		return resourceById;
	}

	/**
	 * Like the other post methods, this returns at once; the change happens later on the main
	 * thread, in the order the posts were made.
	 */
	public final void postMarkUndownloaded(BgResource bgResource) {
		mainHandler.post(new MarkUndownloadedRunnable(this, bgResource));
	}

	public final void postAddPendingWallpaper(WallpaperResource wallpaper) {
		mainHandler.post(new AddPendingWallpaperRunnable(this, wallpaper));
	}

	public final ArrayList getWallpaperResources() {
		return wallpaperResources;
	}

	public final void postAddDownloading(BgResource bgResource) {
		mainHandler.post(new AddDownloadingRunnable(this, bgResource));
	}

	public final ArrayList getPendingWallpapers() {
		return pendingWallpapers;
	}

	public final HashMap getBgBitmapCache() {
		return bgBitmapCache;
	}

	public final HashMap getWallpaperBitmapCache() {
		return wallpaperBitmapCache;
	}

	public final ArrayList getLoadedResources() {
		return loadedResources;
	}

	public final HashMap getResourceListsByKey() {
		return resourceListsByKey;
	}

	/**
	 * Queued resources with a cache entry have their bitmap recycled if the soft reference still
	 * holds one that is not yet recycled, and then lose the entry. The whole cache and the queue
	 * are cleared afterwards, so bitmaps of resources that were not queued lose their entry
	 * without being recycled.
	 */
	public final void recycleBgBitmaps() {
		for (Iterator i = bgResourcesToRecycle.iterator(); i.hasNext();) {
			BgResource bgResource = (BgResource) i.next();
			// A null value means no reference is stored, so dereferencing is skipped.
			if (bgBitmapCache.get(bgResource) != null) {
				Bitmap bitmap = (Bitmap) ((SoftReference) bgBitmapCache
						.get(bgResource)).get();
				// The referent may already be collected or recycled elsewhere; both cases only
				// drop the entry.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					bgBitmapCache.put(bgResource, null);
				}
				bgBitmapCache.remove(bgResource);
			}
		}

		bgBitmapCache.clear();
		bgResourcesToRecycle.clear();
	}

	/**
	 * Same two-step pass as recycleBgBitmaps, over the wallpaper queue and cache.
	 */
	public final void recycleWallpaperBitmaps() {
		for (Iterator i = wallpapersToRecycle.iterator(); i.hasNext();) {
			WallpaperResource wallpaper = (WallpaperResource) i.next();
			if (wallpaperBitmapCache.get(wallpaper) != null) {
				Bitmap bitmap = (Bitmap) ((SoftReference) wallpaperBitmapCache
						.get(wallpaper)).get();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					wallpaperBitmapCache.put(wallpaper, null);
				}
				wallpaperBitmapCache.remove(wallpaper);
			}
		}

		wallpapersToRecycle.clear();
		wallpaperBitmapCache.clear();
	}

	/**
	 * Empties loaded resources, the keyed lists, the id index, and the background, downloading,
	 * wallpaper and pending-wallpaper lists. The bitmap caches and recycle queues are left as they
	 * are.
	 */
	public final void clearAll() {
		loadedResources.clear();
		ArrayList value;
		// the list stored under "-2" is kept
		for (Iterator i = resourceListsByKey.entrySet().iterator(); i.hasNext();) {
			java.util.Map.Entry entry = (java.util.Map.Entry) i.next();
			value = (ArrayList) entry.getValue();
			// Lists stay in the map as empty objects, so references handed out earlier by
			// getResourceList stay valid.
			if (value != null && !((String) entry.getKey()).equals("-2"))
				value.clear();
		}

		for (Iterator it = resourceById.entrySet().iterator(); it.hasNext();) {
			java.util.Map.Entry entry2 = (java.util.Map.Entry) it.next();
			entry2.getValue();
		}

		downloadingBgResources.clear();
		bgResources.clear();
		// Entries kept in the "-2" list are no longer indexed after this, so a later
		// addResourceToList for one of their ids indexes and appends a fresh object.
		resourceById.clear();
		wallpaperResources.clear();
		pendingWallpapers.clear();
	}
}
