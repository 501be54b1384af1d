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
 * 我的-我的收藏列表
 */
public class CollectionListAdapter extends CursorAdapter {
	View parentView;
	Context context;
	ViewImageLoader imageLoader;

	public CollectionListAdapter(Context context, Cursor c, ViewImageLoader imageLoader, View parentView) {
		super(context, c);
		this.imageLoader = imageLoader;
		this.context = context;
		this.parentView = parentView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		CollectionViewHolder viewHolder = (CollectionViewHolder) view.getTag();
		String itemStr = cursor.getString(cursor.getColumnIndex("value"));
		try {
			JSONObject object = CommonUtils.parseJsonObject(itemStr);
			viewHolder.typeView.setText(object.getString("CategoryName"));
			viewHolder.nameView.setText(object.getString("CollectionIntroName"));
			viewHolder.timeView.setText(object.getString("CollectionDate").substring(0, object.getString("CollectionDate").indexOf(" ")));
			String collectiontype = object.getString("CollectionTypeName");
			view.setTag(R.id.idtag, object.getString("CollectionGuId"));
			view.setOnClickListener(new CollectionClickListener(this, collectiontype));
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.item_list_collection, null);
		CollectionViewHolder collectionViewHolder = new CollectionViewHolder();
		collectionViewHolder.nameView = (TextView) contentView.findViewById(R.id.tv_name_item_list_collection);
		collectionViewHolder.typeView = (TextView) contentView.findViewById(R.id.tv_type_item_list_collection);
		collectionViewHolder.timeView = (TextView) contentView.findViewById(R.id.tv_time_item_list_collection);
		contentView.setTag(collectionViewHolder);
		return contentView;
	}

	static class CollectionViewHolder {
		TextView nameView;
		TextView typeView;
		TextView timeView;
	}

}
