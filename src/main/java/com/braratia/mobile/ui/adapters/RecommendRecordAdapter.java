/*
 * Lists referred friends: each row shows a "好友" label numbered by cursor position, the
 * MemberRankName value and an avatar, using JSON read from the cursor row's "value" column.
 * newView inflates the row and keeps its views in a holder as the plain tag; bindView fills them
 * and puts the UserId on the row under a keyed tag for tap handling.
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
import com.braratia.mobile.ui.views.CircleImageView;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.ViewImageLoader;

import org.json.JSONObject;

/**
 * 我的推荐记录列表适配器
 * 
 */
public class RecommendRecordAdapter extends CursorAdapter {

	/**
	 * Views found once in newView so bindView can reuse them for every row.
	 */
	static class RecommendViewHolder {
		CircleImageView avatar;
		TextView name;
		TextView level;
	}

	ViewImageLoader imageLoader;

	Context context;

	/**
	 * List hosting the rows; handed to the image loader together with the row position.
	 */
	View listView;

	public RecommendRecordAdapter(Context context, Cursor c,
			ViewImageLoader imageLoader, View listView) {
		super(context, c);
		this.imageLoader = imageLoader;
		this.context = context;
		this.listView = listView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		RecommendViewHolder holder = (RecommendViewHolder) view.getTag();

		String str = cursor.getString(cursor
				.getColumnIndex("value"));
		JSONObject obj;
		// Errors are logged, and views not reached keep what an earlier binding of this reused row
		// put in them.
		try {
			obj = CommonUtils.parseJsonObject(str);
			// The label is built from the position, not from the record: position 0 shows "好友1".
			holder.name.setText("好友" + (cursor.getPosition() + 1));
			holder.level.setText(obj.getString("MemberRankName"));
			String imgUrl = obj.getString("ComPhoto");
			// Besides empty text this skips the literal "null", which is what a JSON null reads as
			// through getString; when skipped, the avatar view is not changed here.
			if (imgUrl != null && !imgUrl.equals("")
					&& !imgUrl.equals("null")) {
				imageLoader.loadImageForItem(listView, cursor.getPosition(),
						holder.avatar, imgUrl);
			}
			// Keyed tags are separate from the plain tag, so the holder set in newView stays in
			// place.
			view.setTag(R.id.idtag, obj.getString("UserId"));
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}

	}

	@Override
	@SuppressLint("InflateParams")
	public View newView(Context context, Cursor arg1, ViewGroup arg2) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_list_recommend, null);

		RecommendViewHolder holder = new RecommendViewHolder();
		holder.avatar = (CircleImageView) view.findViewById(R.id.iv_head_item_list_recommend);
		holder.name = (TextView) view.findViewById(R.id.tv_name_item_list_recommend);
		holder.level = (TextView) view.findViewById(R.id.tv_level_item_list_recommend);
		
		view.setTag(holder);
		return view;
	}

}
