/*
 * Runs one preview load for a single wallpaper. When the local decode succeeds, it caches the
 * bitmap and broadcasts at once. Otherwise it hands a download to DownloadManager, and
 * PreviewLoadCallback finishes the same steps when the data arrives.
 */
package com.fentalix.screensaver.controler.content;

import android.graphics.Bitmap;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.screensaver.controler.tools.AbstractTask;

import java.lang.ref.SoftReference;

/**
 * Loads a wallpaper preview: decodes the local file at the requested size, or downloads it if no bitmap
 * can be decoded.
 */
final class PreviewLoader implements Runnable {
	
    /**
     * Package-visible because PreviewLoadCallback reads its context and this class reads its
     * downloadListener.
     */
    ContentManager contentLoader;
    
    private final WallpaperResource resource;
    private final int width;
    private final int height;
    
    PreviewLoader(ContentManager loader, WallpaperResource resource, int width, int height){
        this.contentLoader = loader;
        this.resource = resource;
        this.width = width;
        this.height = height;
    }
    @Override
    public final void run() {
    	
        // Decodes the cached local file at the requested width and height; a null result covers
        // both a missing file and an undecodable one.
        Bitmap bitmap = AppUtils.decodeFile(resource.getPreviewPath(), width, height);
        if (null == bitmap) {
        	DownloadTask task = new DownloadTask();
        	AbstractTask callback = new PreviewLoadCallback(this, resource);
        	// The task id is the wallpaper id, the same id used in the broadcast.
        	callback.taskId = resource.getId();
        	task.listener = callback;
        	task.tag = resource;
        	task.url = resource.getSmallPicture();
        	task.resumable = false;
        	// Saving to the preview path means a later run finds the file and decodes it without
        	// downloading again.
        	task.savePath = resource.getPreviewPath();
        	DownloadManager.getInstance().enqueue(task, contentLoader.downloadListener);
        } else {
        	 	// Mirrors PreviewLoadCallback's success steps, so listeners see the same cache
        	 	// state and broadcast whether the preview came from disk or the network.
        	 	ResourceCache.getInstance(contentLoader.context).getWallpaperBitmapCache().put(resource, new SoftReference<Bitmap>(bitmap));
            
            ResourceCache.getInstance(contentLoader.context).addWallpaperToRecycle(resource);
            
        	ScreenSaverHelper.getInstance(contentLoader.context).broadcastId("screen_wallpaper_preview_loaded", resource.getId(), null,false);
        }
    }
}
