package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.fentalix.tool.ResourceUtil;

import java.util.List;

/**
 * One page of the app grid: apps[pageIndex * pageSize ...], at page-local positions. The checks
 * follow the caller's list of selected package names, which the caller edits.
 */
public class AppGridAdapter extends ArrayAdapter implements View.OnClickListener {
	private List selectedPackages;
	private OnAppCheckListener listener;

	public AppGridAdapter(Context context, int pageSize, int pageIndex, List apps, List selectedPackages) {
		super(context, 0, apps.subList(pageIndex * pageSize, Math.min((pageIndex + 1) * pageSize, apps.size())));
		this.selectedPackages = selectedPackages;
	}

	public void setOnAppCheckListener(OnAppCheckListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "layout_app_grid_item"), null);
			holder = new AppViewHolder();
			holder.icon = convertView.findViewById(ResourceUtil.getViewId(getContext(), "app_item_icon"));
			holder.label = convertView.findViewById(ResourceUtil.getViewId(getContext(), "app_item_label"));
			holder.checkBox = convertView.findViewById(ResourceUtil.getViewId(getContext(), "app_item_check"));
			// only a click on the box itself reports: an item click edits the list and sets the box
			holder.checkBox.setOnClickListener(this);
			convertView.setTag(holder);
		}
		holder = (AppViewHolder) convertView.getTag();
		ApplicationInfo info = (ApplicationInfo) getItem(position);
		PackageManager pm = getContext().getPackageManager();
		holder.icon.setImageDrawable(info.loadIcon(pm));
		holder.label.setText(info.loadLabel(pm));
		holder.checkBox.setTag(info.packageName);
		holder.checkBox.setChecked(selectedPackages.contains(info.packageName));
		return convertView;
	}

	public void onClick(View v) {
		if (listener != null)
			listener.onCheckChanged(((CheckBox) v).isChecked(), (String) v.getTag());
	}
}
