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
 * 我的-我的积分
 */
public class IntegralAdapter extends CursorAdapter {
	View parentView;
	Context context;
	ViewImageLoader imageLoader;

	public IntegralAdapter(Context context, Cursor c, ViewImageLoader imageLoader, View parentView) {
		super(context, c);
		this.imageLoader = imageLoader;
		this.context = context;
		this.parentView = parentView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		IntegralViewHolder viewHolder = (IntegralViewHolder) view.getTag();
		String itemStr = cursor.getString(cursor.getColumnIndex("value"));
		try {
			JSONObject object = CommonUtils.parseJsonObject(itemStr);
			String time = object.getString("GainDate");
			viewHolder.timeView.setText(time.substring(0, time.indexOf(" ")));
			viewHolder.amountView.setText(object.getString("IntegralNum") + "分");
			String remark = object.getString("IntegralRemark");
			if (remark != null && !remark.equals("")) {
				viewHolder.nameView.setText(remark);
			} else {
				viewHolder.nameView.setText("积分");
			}
			view.setTag(R.id.idtag, object.getString("IntegralId"));
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.item_list_integral, null);
		IntegralViewHolder integralViewHolder = new IntegralViewHolder();
		integralViewHolder.nameView = (TextView) contentView.findViewById(R.id.tv_name_item_list_integral);
		integralViewHolder.amountView = (TextView) contentView.findViewById(R.id.tv_amount_item_list_integral);
		integralViewHolder.timeView = (TextView) contentView.findViewById(R.id.tv_time_item_list_integral);
		contentView.setTag(integralViewHolder);
		return contentView;
	}

	static class IntegralViewHolder {
		TextView nameView;
		TextView amountView;
		TextView timeView;
	}

}
