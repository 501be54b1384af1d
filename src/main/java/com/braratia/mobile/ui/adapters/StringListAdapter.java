/*
 * Shows a list of strings, one TextView row each, inflated through the given LayoutInflater and
 * reused through a holder tag.
 */
package com.braratia.mobile.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braratia.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with the caller's list by reference, so later
	 * changes to that list appear after notifyDataSetChanged.
	 */
	List<String> items = new ArrayList<String>();
	LayoutInflater inflater;

	public StringListAdapter(List<String> items,LayoutInflater inflater) {
		this.items = items;
		this.inflater=inflater;
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextViewHolder holder;
		if (convertView == null) {
			holder = new TextViewHolder();
			// A new row is built only when no view is recycled, so findViewById runs once per
			// inflated view.
			convertView =inflater.inflate(R.layout.item_lv_znx_tj, null);
			
			holder.text = (TextView) convertView.findViewById(R.id.tv_item_lv_tj);
			convertView.setTag(holder);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}
		// The text is set on every bind because a recycled row still shows its previous string.
		holder.text.setText(items.get(position));

		return convertView;
	}

	static class TextViewHolder {

		TextView text;
	}

}
