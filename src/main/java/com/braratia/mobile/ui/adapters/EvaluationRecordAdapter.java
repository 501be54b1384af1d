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
 * 我的-评论记录
 */
public class EvaluationRecordAdapter extends CursorAdapter {

	Context context;
	ViewImageLoader imageLoader;
	View parentView;

	public EvaluationRecordAdapter(Context context, Cursor c, ViewImageLoader imageLoader, View parentView) {
		super(context, c);
		this.imageLoader = imageLoader;
		this.context = context;
		this.parentView = parentView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		EvaluationViewHolder viewHolder = (EvaluationViewHolder) view.getTag();
		String itemStr = cursor.getString(cursor.getColumnIndex("value"));
		try {
			JSONObject object = CommonUtils.parseJsonObject(itemStr);
			String nickname = object.getString("Nickname");
			String userName = object.getString("UserName");
			String time = object.getString("CommentAddTime");
			String content = object.getString("CommentContent");
			String ratingCount = object.getString("CommentType");
			String imgUrl = object.getString("MemPhoto");
			if (nickname != null && !nickname.equals(""))
				viewHolder.nameView.setText(nickname);
			else
				viewHolder.nameView.setText(userName);
			viewHolder.timeView.setText(time.substring(0, time.indexOf(" ")));
			viewHolder.contentView.setText(content);
			if (ratingCount == null || ratingCount.equals(""))
				ratingCount = "0";
			viewHolder.ratingBar.setProgress(Integer.parseInt(ratingCount));
			if (imgUrl != null && !imgUrl.equals("")) {
				imageLoader.loadImageForItem(parentView, cursor.getPosition(), viewHolder.avatarView, imgUrl);
			} else {
				viewHolder.avatarView.setImageDrawable(null);
			}
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.item_list_evaluationrecord, null);
		EvaluationViewHolder evaluationViewHolder = new EvaluationViewHolder();
		evaluationViewHolder.avatarView = (CircleImageView) contentView.findViewById(R.id.civ_head_item_list_er);
		evaluationViewHolder.nameView = (TextView) contentView.findViewById(R.id.tv_name_item_list_er);
		evaluationViewHolder.contentView = (TextView) contentView.findViewById(R.id.tv_content_item_list_er);
		evaluationViewHolder.timeView = (TextView) contentView.findViewById(R.id.tv_time_item_list_er);
		evaluationViewHolder.ratingBar = (RatingBar) contentView.findViewById(R.id.rate_img_list_er);
		contentView.setTag(evaluationViewHolder);
		return contentView;
	}

	static class EvaluationViewHolder {
		CircleImageView avatarView;// 用户头像
		TextView nameView;// 用户名/昵称
		TextView timeView;// 评论时间
		TextView contentView;// 评论内容
		RatingBar ratingBar;// 评星
	}
}
