/*
 * Adapter that always reports exactly one row and hands that row's view to getFooterView, passing
 * the recycled view through. getItem returns null and the item id is the position, which is always
 * 0.
 */
package com.braratia.mobile.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 只有一个底部视图（如“获取更多”）的列表适配器，与其它适配器一起放进 MergeAdapter
 */
public abstract class BaseListAdapter extends BaseAdapter {

	/**
	 * view is the recycled row, or null when there is none to reuse, so implementations should
	 * handle both cases.
	 */
	public abstract View getFooterView(View view, ViewGroup parent);

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getFooterView(convertView, parent);
	}
}
