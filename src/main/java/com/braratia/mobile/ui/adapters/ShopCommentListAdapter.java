/*
 * Shows shop comments, one per cursor row, with the commenter's name, the date part of the comment
 * time, the comment text, a star rating and an avatar, all parsed from the JSON in the row's
 * "value" column. newView inflates the row and keeps its child views in a holder as the plain tag;
 * bindView reads every needed JSON value first, then writes the views in order.
 */
package com.braratia.mobile.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.braratia.mobile.R;
import com.braratia.mobile.ui.views.CircleImageView;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.ViewImageLoader;

import org.json.JSONObject;

/**
 * 店铺评论列表适配器
 * 
 */
public class ShopCommentListAdapter extends CursorAdapter {

	/**
	 * Child views cached by newView so bindView can refill recycled rows.
	 */
	static class CommentViewHolder {
		CircleImageView avatar;
		TextView name;
		TextView time;
		TextView content;
		RatingBar ratingBar;
	}

	ViewImageLoader imageLoader;

	Context context;

	/**
	 * List that hosts the rows; passed to the image loader with the row's position.
	 */
	View listView;

	public ShopCommentListAdapter(Context context, Cursor c,
			ViewImageLoader imageLoader, View listView) {
		super(context, c);
		this.imageLoader = imageLoader;
		this.context = context;
		this.listView = listView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		CommentViewHolder holder = (CommentViewHolder) view.getTag();

		String value = cursor.getString(cursor
				.getColumnIndex("value"));
		JSONObject obj;

		// Exceptions are logged; views not yet written keep what an earlier binding of this reused
		// row set.
		try {
			obj = CommonUtils.parseJsonObject(value);

			// All six values are read before any view is touched, so a missing key makes getString
			// throw and leaves the whole row unchanged.
			String commentName = obj.getString("UserNickName");
			String userName = obj.getString("UserName");
			String commentTime = obj.getString("CommonTime");
			String commentContent = obj.getString("CommonCon");
			String ratingValue = obj.getString("ConmonXing");
			String imgUrl = obj.getString("UserImg");

			// The nickname is preferred; an empty one falls back to UserName.
			if (commentName != null && !commentName.equals("")) {
				holder.name.setText(commentName);
			} else {
				holder.name.setText(userName);
			}
			// Keeps the text before the first space, so "abc def" gives "abc"; with no space
			// indexOf returns -1 and substring throws, skipping content, rating and avatar.
			holder.time
					.setText(commentTime.substring(0, commentTime.indexOf(" ")));
			holder.content.setText(commentContent);

			// Empty rating becomes "0"; a non-integer such as "4.5" makes parseInt throw, which
			// skips the avatar step.
			if (ratingValue == null || ratingValue.equals("")) {
				ratingValue = "0";
			}
			holder.ratingBar.setProgress(Integer.parseInt(ratingValue));

			if (imgUrl != null && !imgUrl.equals("")) {
				imageLoader.loadImageForItem(listView, cursor.getPosition(),
						holder.avatar, imgUrl);
			} else {
				// Cleared so a recycled row does not keep the previous commenter's picture.
				holder.avatar.setImageDrawable(null);
			}
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
	}

	@Override
	@SuppressLint("InflateParams")
	public View newView(Context context, Cursor arg1, ViewGroup arg2) {
		// Inflated with no parent, so root layout params from the item layout are not applied.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_list_shopcomment_list, null);

		CommentViewHolder holder = new CommentViewHolder();
		holder.avatar = (CircleImageView) view.findViewById(R.id.civ_head_item_shopcommentlist);
		holder.name = (TextView) view.findViewById(R.id.tv_name_item_shopcommentlist);
		holder.content = (TextView) view.findViewById(R.id.tv_content_item_shopcommentlist);
		holder.time = (TextView) view.findViewById(R.id.tv_time_item_shopcommentlist);
		holder.ratingBar = (RatingBar)view.findViewById(R.id.rate_img_shopcommentlist);
		view.setTag(holder);
		return view;
	}

}
