package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.utils.HttpRequestQueue;

import org.json.JSONException;

/**
 * 站内信
 */
public class InsideLetterActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * The type of 查询 未读站内信数量 request code
	 */
	protected static final int REQUEST_UNREAD = 301;
	/**
	 * Row positions in the list; they must match the order of the pairs in items.
	 */
	private static final int ITEM_INBOX = 0;
	private static final int ITEM_WRITE_LETTER = 1;
	TextView titleView;
	Button backButton;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insideletter);
		titleView = (TextView) findViewById(R.id.bartitle1);
		titleView.setText("站内信");
		backButton = (Button) findViewById(R.id.barback1);
		listView = (ListView) findViewById(R.id.list_insideletter);
		InsideLetterAdapter adapter = new InsideLetterAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the unread count reloads on return. Without a login it opens
		// LoginActivity, and this check runs again when the user comes back.
		if (DZMRApplication.userInfo != null) {
			loadUnread();
		} else {
			Toast.makeText(InsideLetterActivity.this, "您还没有登录",
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(InsideLetterActivity.this,
					LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * If "uid" is missing, userId stays null and String.format puts "null" into the URL.
	 */
	private String buildUnreadUrl() {
		String userId = null;
		try {
			userId = DZMRApplication.userInfo.getString("uid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return String
				.format(AppConfig.UNREAD_MESSAGES_URL,
						userId);
	}

	private void loadUnread() {
		HttpRequestQueue.get(buildUnreadUrl(), handler, REQUEST_UNREAD);
	}

	class InsideLetterAdapter extends BaseAdapter {
		/**
		 * Flat pairs of icon resource id and title. Row n uses items[2n] and items[2n+1], so 4
		 * entries give 2 rows.
		 */
		private Object[] items = { R.drawable.inbox, "收信箱",
				R.drawable.xiexin_left, "写信" };

		@Override
		public int getCount() {
			// Integer division, so a trailing unpaired entry would be left out.
			return (items != null && items.length > 0) ? (items.length / 2) : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_list_interletter, null);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.ivleft_item_lv_il);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tvleft1_item_lv_il);
				holder.countView = (TextView) convertView
						.findViewById(R.id.tvleft2_item_lv_il);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			// Only the inbox row shows a count, and only when unreadCount > 0. Other rows always
			// clear and hide it.
			if (position == ITEM_INBOX) {
				if (DZMRApplication.instance.unreadCount > 0) {
					holder.countView.setText(DZMRApplication.instance.unreadCount + "");
					holder.countView.setVisibility(View.VISIBLE);
				}
			} else {
				holder.countView.setText("");
				holder.countView.setVisibility(View.GONE);
			}
			// The cast requires every even index to hold a drawable id.
			holder.icon.setImageResource((Integer) items[position * 2]);

			holder.titleView.setText((String) items[position * 2 + 1]);

			return convertView;
		}

	}

	static class ItemHolder {
		ImageView icon;
		TextView titleView;
		TextView countView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case ITEM_INBOX: {
			Intent intent = new Intent(InsideLetterActivity.this,
					LetterBoxActivity.class);
			startActivity(intent);
			break;
		}

		case ITEM_WRITE_LETTER: {
			Intent intent = new Intent(InsideLetterActivity.this,
					WriteLetterActivity.class);
			startActivity(intent);
			break;
		}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button uses this listener, so any click here finishes the activity.
		this.finish();
	}
	
	private Handler handler = new Handler(new InsideLetterHandler(this));
}
