/*
 * Lists rebate records, one per cursor row, showing a 1-based row number, the AmountNum value and
 * the date part of GainDate from the JSON in the row's "value" column. newView inflates the row
 * and stores a holder of its three text views as the plain tag; bindView reads that holder back
 * and fills it.
 */
package com.braratia.mobile.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braratia.mobile.R;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.ViewImageLoader;

import org.json.JSONObject;

/**
 * 返利查询列表适配器
 * 
 */
public class RebatesQueryListAdapter extends CursorAdapter {
	
	/**
	 * Views cached once per inflated row so reuse needs no further lookups.
	 */
	static class RebatesViewHolder {
		TextView index;
		TextView rebates;
		TextView time;
	}
	
	ViewImageLoader imageLoader;
	
	Context context;
	
	View listView;

	public RebatesQueryListAdapter(Context context, Cursor c, ViewImageLoader imageLoader, View listView) {
		super(context, c);
		this.imageLoader = imageLoader;
		this.context = context;
		this.listView = listView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Only works on views built by newView, whose plain tag is this holder.
		RebatesViewHolder holder = (RebatesViewHolder) view.getTag();

		String value = cursor.getString(cursor
				.getColumnIndex("value"));
		JSONObject obj;

		try {
			obj = CommonUtils.parseJsonObject(value);
			// The number comes from the cursor position, not the record, so position 0 shows "1"
			// and numbers follow the cursor's order.
			holder.index.setText((cursor.getPosition() + 1) + "");
			holder.rebates.setText(obj.getString("AmountNum"));
			
			String fullTime = obj.getString("GainDate");
			// Keeps the text before the first space, so "abc def" gives "abc"; with no space
			// indexOf returns -1, substring throws, and the catch logs it with the time view left
			// as before.
			String time = fullTime.substring(0, fullTime.indexOf(" "));
			holder.time.setText(time);
	
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}

	}

	@Override
	@SuppressLint("InflateParams")
	public View newView(Context context, Cursor arg1, ViewGroup arg2) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_list_rebatesquery, null);

		RebatesViewHolder holder = new RebatesViewHolder();
		holder.index = (TextView) view.findViewById(R.id.tv_name_item_list_rebatesquery);
		holder.rebates = (TextView) view.findViewById(R.id.tv_rebates_item_list_rebatesquery);
		holder.time = (TextView) view.findViewById(R.id.tv_time_item_list_rebatesquery);

		view.setTag(holder);
		return view;
	}

}
