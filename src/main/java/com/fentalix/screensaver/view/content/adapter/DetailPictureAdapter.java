/*
 * Supplies a gallery with exactly one item, the held resource. Its view is the resource's picture,
 * loaded through the shared content instance. If setLoadPictures(false) was called, or the load
 * returns null, the loading drawable shows instead. The flag is read only inside getView, so a
 * change appears the next time the gallery asks for the view.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenSaverContent;
import com.fentalix.tool.ResourceUtil;

/** The detail's pictures: the theme's preview, or a placeholder while pictures are not to be loaded. */
public class DetailPictureAdapter extends BaseAdapter {
	private final Context context;
	private final CommonResource resource;
	/**
	 * Defaults to true, so pictures load unless the owner turns them off.
	 */
	private boolean loadPictures = true;

	public DetailPictureAdapter(Context context, CommonResource resource) {
		this.context = context;
		this.resource = resource;
	}

	public void setLoadPictures(boolean loadPictures) {
		this.loadPictures = loadPictures;
	}

	@Override
	public int getCount() {
		// Always one item; getItem ignores position and returns the same resource for any index.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return resource;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ImageView image = new ImageView(context);
		image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.MATCH_PARENT));
		image.setAdjustViewBounds(true);
		// When the flag is off, the load call is skipped entirely, not just its result ignored.
		Bitmap picture = loadPictures ? ScreenSaverContent.getInstance(context).loadCommonBitmap(resource, -1, -1) : null;
		if (picture != null)
			image.setImageBitmap(picture);
		else
			image.setImageResource(ResourceUtil.getDrawableId(context, "image_wallpaper_loading"));
		return image;
	}
}
