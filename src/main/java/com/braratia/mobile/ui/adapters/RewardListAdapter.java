/*
 * Lists rows that each show a 1-based number and the UserTel value parsed from the JSON in the
 * cursor row's "value" column. newView inflates the row and stores a holder of its two text views
 * as the plain tag for bindView to read back; this adapter takes no image loader.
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

import org.json.JSONObject;

public class RewardListAdapter extends CursorAdapter {

	private static class RewardViewHolder {
		TextView index;
		TextView phone;
	}

	public RewardListAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Only valid for views made by newView, whose plain tag is this holder.
		RewardViewHolder holder = (RewardViewHolder) view.getTag();

		String value = cursor.getString(cursor
				.getColumnIndex("value"));
		JSONObject obj;

		try {
			obj = CommonUtils.parseJsonObject(value);
			// The number is the cursor position plus one, so position 0 shows "1".
			holder.index.setText((cursor.getPosition() + 1) + "");
			holder.phone.setText(obj.getString("UserTel"));
		} catch (Exception e) {
			// A parse failure or a missing UserTel key is only logged; the phone view keeps any
			// earlier text.
			DebugLog.error(e.toString());
		}

	}

	@Override
	@SuppressLint("InflateParams")
	public View newView(Context context, Cursor arg1, ViewGroup arg2) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_reward_list, null);

		RewardViewHolder holder = new RewardViewHolder();
		holder.index = (TextView) view.findViewById(R.id.tv_num_reward_list);
		holder.phone = (TextView) view.findViewById(R.id.tv_name_reward_list);
		view.setTag(holder);
		return view;
	}

}
