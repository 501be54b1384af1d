package com.braratia.mobile.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.mobile.R;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.ViewImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 私信
 */
public class LetterBoxAdapter extends CursorAdapter {
	Context context;
	ViewImageLoader imageLoader;
	View parentView;

	public LetterBoxAdapter(Context context, Cursor c, ViewImageLoader imageLoader, View parentView) {
		super(context, c);
		this.imageLoader = imageLoader;
		this.context = context;
		this.parentView = parentView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		LetterBoxViewHolder viewHolder = (LetterBoxViewHolder) view.getTag();
		String itemStr = cursor.getString(cursor.getColumnIndex("value"));
		try {
			JSONObject object = CommonUtils.parseJsonObject(itemStr);
			String nickName = object.getString("nickName");
			String userName = object.getString("userName");
			viewHolder.nameView.setText(nickName + "(" + userName + ")");

			String time = object.getString("time");
			SimpleDateFormat allfmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date date = allfmt.parse(time);
			SimpleDateFormat fmt = new SimpleDateFormat("yy-M-dd");
			String str = fmt.format(date);
			viewHolder.timeView.setText(str);
			String title = object.getString("title");
			viewHolder.titleView.setText(title);
			String content = object.getString("content");
			viewHolder.contentView.setText(content);
			String isReaded = object.getString("msgState");
			if (isReaded.equals("0")) {
				viewHolder.unreadIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.unreadIcon.setVisibility(View.INVISIBLE);
			}
			view.setTag(R.id.idtag, object.get("receiveId"));
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.item_list_letterbox, null);
		LetterBoxViewHolder letterBoxViewHolder = new LetterBoxViewHolder();
		letterBoxViewHolder.unreadIcon = (ImageView) contentView.findViewById(R.id.iv_isreaded_lv_lb);
		letterBoxViewHolder.nameView = (TextView) contentView.findViewById(R.id.tv_name_lv_lb);
		letterBoxViewHolder.timeView = (TextView) contentView.findViewById(R.id.tv_time_lv_lb);
		letterBoxViewHolder.titleView = (TextView) contentView.findViewById(R.id.tv_titel_lv_lb);
		letterBoxViewHolder.contentView = (TextView) contentView.findViewById(R.id.tv_content_lv_lb);
		contentView.setTag(letterBoxViewHolder);
		return contentView;
	}

	private static class LetterBoxViewHolder {
		ImageView unreadIcon;
		TextView nameView;// 用户名/昵称
		TextView timeView;// 私信时间
		TextView titleView;// 标题
		TextView contentView;// 内容
	}
}
