package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.ScreenSaverContent;
import com.fentalix.screensaver.controler.content.WallpaperResource;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

/**
 * The wallpaper list: row 0 is "pick a picture" | "current wallpaper", then two wallpapers a row.
 * The chosen one is the activity's "internal_choose_id" (null: current, "-1": the picked picture).
 */
public class WallpaperAdapter extends BaseAdapter {
	private final Context context;
	private final List resources;
	private Bitmap currentWallpaper;

	public WallpaperAdapter(Context context, List resources) {
		this.context = context;
		this.resources = resources;
	}

	@Override
	public int getCount() {
		return 1 + (resources.size() + 1) / 2;
	}

	/** The wallpaper at index (not a row position). */
	@Override
	public Object getItem(int index) {
		return resources.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setCurrentWallpaper(Bitmap bitmap) {
		currentWallpaper = bitmap;
	}

	public void releaseImages() {
		currentWallpaper = null;
	}

	/** Lets go of the pictures; the list stays, as the next screen pages from its size. */
	public void clear() {
		releaseImages();
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = View.inflate(context, ResourceUtil.getLayoutId(context, "layout_wallpaper_item"), null);
			WallpaperViewHolder holder = new WallpaperViewHolder();
			holder.firstImageView = (ImageView) row.findViewById(ResourceUtil.getViewId(context, "wallpaper_item_image_first"));
			holder.secondImageView = (ImageView) row.findViewById(ResourceUtil.getViewId(context, "wallpaper_item_image_second"));
			row.setTag(holder);
		}
		WallpaperViewHolder holder = (WallpaperViewHolder) row.getTag();
		String chosen = context.getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE).getString("internal_choose_id", null);
		if (position == 0) {
			show(row, "first", holder.firstImageView, null, "从相册选择", "-1".equals(chosen));
			show(row, "second", holder.secondImageView, currentWallpaper, "当前壁纸", chosen == null);
			return row;
		}
		for (int half = 0; half < 2; half++) {
			int index = (position - 1) * 2 + half;
			String side = half == 0 ? "first" : "second";
			ImageView image = half == 0 ? holder.firstImageView : holder.secondImageView;
			if (index < resources.size()) {
				WallpaperResource resource = (WallpaperResource) resources.get(index);
				show(row, side, image, ScreenSaverContent.getInstance(context).loadWallpaperBitmap(resource, -1, -1), "", resource.getId() != null && resource.getId().equals(chosen));
			} else {
				row.findViewById(ResourceUtil.getViewId(context, "wallpaper_item_layout_" + side)).setVisibility(View.INVISIBLE);
			}
		}
		return row;
	}

	/** One half of a row: its picture (a placeholder until loaded), its label, and the frame of the chosen one. */
	private void show(View row, String side, ImageView image, Bitmap picture, String label, boolean chosen) {
		View frame = row.findViewById(ResourceUtil.getViewId(context, "wallpaper_item_layout_" + side));
		frame.setVisibility(View.VISIBLE);
		frame.setBackgroundColor(chosen ? 0xFFFF9800 : 0);
		if (picture != null)
			image.setImageBitmap(picture);
		else
			image.setImageResource(ResourceUtil.getDrawableId(context, "image_wallpaper_loading"));
		((TextView) row.findViewById(ResourceUtil.getViewId(context, "wallpaper_item_text_" + side))).setText(label);
	}
}
