/*
 * Shows a list of resources as rows of cells, with an extra footer row while setLoading(true) is
 * in effect. Each row is a horizontal LinearLayout whose cells share its width equally. Rows are
 * recomputed from the shared resource list in the constructor and on every notifyDataSetChanged,
 * so the owner must call that after changing the list. Each cell carries its resource as its tag.
 * A click reads the tag back and starts the detail activity with the resource id as the "id"
 * extra.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenSaverContent;
import com.fentalix.screensaver.view.content.activity.SPDetailActivity;
import com.fentalix.screensaver.view.content.utils.ViewUtils;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

/** The theme lists: three themes a row, then a loading row while a page loads; a tap opens the detail. */
public class ResourceGridAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;
	/**
	 * Held by reference: the owner's list, re-split into rows each time the data set changes.
	 */
	private final List resources;
	private List rows;
	/**
	 * Changing this alone does not redraw the list; the count changes only when the list view asks
	 * again, such as after notifyDataSetChanged.
	 */
	private boolean loading;

	public ResourceGridAdapter(Context context, List resources) {
		this.context = context;
		this.resources = resources;
		rows = ViewUtils.splitIntoRows(resources);
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	@Override
	public void notifyDataSetChanged() {
		// Re-splitting before calling super keeps getCount and getView in step with the list;
		// without it, new items would not show until the adapter is rebuilt.
		rows = ViewUtils.splitIntoRows(resources);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// For example, 7 rows with loading on gives 8, the last position being the footer.
		return rows.size() + (loading ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// The footer position has no item, so it yields null.
		return position < rows.size() ? rows.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Any position past the rows is the loading footer.
		if (position >= rows.size())
			return View.inflate(context, ResourceUtil.getLayoutId(context, "layout_footerview"), null);
		LinearLayout row = new LinearLayout(context);
		// A weight sum of 3, with each cell given weight 1 below, makes every cell a third of the
		// width, even in a short last row.
		row.setWeightSum(3);
		for (Object item : (List) rows.get(position)) {
			CommonResource resource = (CommonResource) item;
			View cell = View.inflate(context, ResourceUtil.getLayoutId(context, "layout_resource_item"), null);
			// Loaded on every getView call with no view reuse; a null result shows the loading
			// drawable.
			Bitmap preview = ScreenSaverContent.getInstance(context).loadCommonBitmap(resource, -1, -1);
			ImageView image = (ImageView) cell.findViewById(ResourceUtil.getViewId(context, "resource_item_image"));
			if (preview != null)
				image.setImageBitmap(preview);
			else
				image.setImageResource(ResourceUtil.getDrawableId(context, "image_wallpaper_loading"));
			((TextView) cell.findViewById(ResourceUtil.getViewId(context, "resource_item_title"))).setText(resource.getResourceTitle());
			// onClick finds the resource only through this tag, so the tag must sit on the same
			// view that gets the listener.
			cell.setTag(resource);
			cell.setOnClickListener(this);
			row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		return row;
	}

	@Override
	public void onClick(View cell) {
		context.startActivity(new Intent(context, SPDetailActivity.class).putExtra("id", ((CommonResource) cell.getTag()).getResourceId()));
	}
}
