package com.fentalix.entrance.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.entrance.view.freedom.EntranceItemView;

final class EntranceViewAdapter extends BaseAdapter {
	private EntranceView entranceView;
	
	public EntranceViewAdapter(EntranceView entranceView) {
		this.entranceView = entranceView;
	}

	@Override
	public final int getCount() {
		return entranceView.entries.size();
	}

	@Override
	public final Object getItem(int position) {
		return entranceView.entries.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position itself serves as the item id.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A view is built unless convertView was built for the entry at this position: an item
		// view can't be bound to another entry.
		Entry entry = entranceView.entries.get(position);
		if (null == convertView || convertView.getTag() != entry) {
			convertView = new EntranceItemView(entranceView.getContext(), entry, entranceView.itemLayoutName).detachView();
			convertView.setTag(entry);
		}

		return convertView;
	}
}
