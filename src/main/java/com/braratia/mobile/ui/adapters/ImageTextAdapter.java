/*
 * Feeds a list with rows of an optional icon and a text, all taken from one flat Object array. In
 * pair mode the array alternates a drawable resource id and a text, so each row uses two slots;
 * otherwise every slot is one text. A non-negative selectedIndex colors the selected row's text in
 * pair mode and, while BitmapUtil.hasUnreadRebate is set, adds a small marker to the right of that
 * row's text. Rows reuse their views through a holder stored as the view tag.
 */
package com.braratia.mobile.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.mobile.R;
import com.braratia.mobile.utils.BitmapUtil;

public class ImageTextAdapter extends BaseAdapter {
	Object[] items;
	int selectedIndex;
	private Context context;
	boolean pairMode;

	/**
	 * @param pairMode
	 *            true: 数组中资源Id(int)与文字依次交替排列; false: 数组中只有文字
	 * @param selectedIndex
	 *            选中项位置，小于0时不做选中处理
	 */
	public ImageTextAdapter(Context context, Object[] items, boolean pairMode, int selectedIndex) {
		this.context = context;
		this.items = items;
		this.pairMode = pairMode;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		if (pairMode) {
			// Each row takes two slots, so an odd length drops the last slot: 5 items give 2 rows.
			return items == null || items.length <= 0 ? 0 : items.length / 2;
		} else {
			return items == null || items.length <= 0 ? 0 : items.length;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the array element, so callers get an Integer index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageTextViewHolder holder;
		if (convertView == null) {
			holder = new ImageTextViewHolder();
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_list_pc_list, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.ivleft_item_lv_list_pc);
			holder.text = (TextView) convertView.findViewById(R.id.tvleft1_item_lv_list_pc);
			convertView.setTag(holder);
		} else {
			holder = (ImageTextViewHolder) convertView.getTag();
		}

		if (pairMode) {
			// Row 1 reads its icon id from slot 2 and its text from slot 3; an even slot must hold
			// an Integer or the cast throws.
			holder.icon.setImageResource((Integer) items[position * 2]);
			holder.text.setText(items[position * 2 + 1].toString());
			// The color is set for every row, not just the selected one, because a recycled view
			// keeps the color from its previous position.
			if (selectedIndex > -1) {// 高亮选中
				if (position == selectedIndex) {
					holder.text.setTextColor(context.getResources().getColorStateList(R.color.topbar));
				} else {
					holder.text.setTextColor(Color.BLACK);
				}

			}
		} else {
			holder.text.setText(items[position].toString());
		}

		// With selectedIndex below 0 the compound drawables are left as they were, so a recycled
		// view keeps any marker it had.
		if (selectedIndex > -1) {

			// 选中样式处理
			if (position == selectedIndex) {
				Drawable drawable = context.getResources().getDrawable(R.drawable.point_select);
				// setCompoundDrawables uses explicit bounds, so the marker is drawn 10 by 10
				// pixels.
				drawable.setBounds(0, 0, 10, 10);
				// The marker is shown only while BitmapUtil.hasUnreadRebate is true.
				if (BitmapUtil.hasUnreadRebate) {
					holder.text.setCompoundDrawablePadding(10);
					holder.text.setCompoundDrawables(null, null, drawable, null);
				} else {
					holder.text.setCompoundDrawables(null, null, null, null);
				}

			} else {
				holder.text.setCompoundDrawables(null, null, null, null);
			}
		}
		return convertView;
	}

	static class ImageTextViewHolder {
		ImageView icon;
		TextView text;
	}
}
