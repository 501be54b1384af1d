/*
 * Shows the logged-in user's recommendation records in a pull-to-refresh XListView backed by a
 * ResourceCache cursor. onResume reads the identity and type from the application's user info
 * JSON, then loadRecords reads the cache first and asks the server for a page only when the cached
 * cursor is empty. ResourceCache reports each finished download through onLoaded with the action
 * code given to loadSignedPage; that callback re-queries the cache and either binds a new adapter
 * or swaps the cursor. Pull-down clears the cached URL and reloads page 1, while pull-up widens
 * the cached query by one page. recordCursor is shared by all these paths: it is closed whenever
 * it is replaced, and again in onDestroy.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.adapters.MergeAdapter;
import com.braratia.mobile.ui.adapters.RecommendRecordAdapter;
import com.braratia.mobile.ui.dialogs.CustomProgressDialog;
import com.braratia.mobile.ui.views.CircleImageView;
import com.braratia.mobile.ui.views.XListView;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.ResourceCache;
import com.braratia.mobile.utils.ViewImageLoader;

import org.json.JSONException;

public class RecommendListActivity extends Activity implements View.OnClickListener,XListView.RefreshListener,ResourceCache.LoadListener {
	
	/**
	 * Passed as the age limit to every queryCursorFrom call, so all cache reads on this screen
	 * share one freshness rule.
	 */
	private static final int CACHE_MAX_AGE = 300;
	/**
	 * Action codes handed to loadSignedPage and returned to onLoaded, which uses them to tell a
	 * refresh result from a load-more result; any other code falls into its last branch.
	 */
	private static final int ACTION_REFRESH = 2;
	private static final int ACTION_LOAD_MORE = 3;
	Button backButton;
	TextView titleView;
	XListView listView;
	RecommendRecordAdapter recordAdapter;
	CustomProgressDialog progressDialog;
	
	private String identificationCode;
	private String typeName;
	private ResourceCache recordLoader;
	private Cursor recordCursor;
	private MergeAdapter listAdapter;
	/**
	 * Server page number sent with each request: reset to 1 on refresh and incremented before each
	 * load-more.
	 */
	int page =1;
    /**
     * Rows per server page, the size of the first cache window, and the step by which load-more
     * grows the window.
     */
    int pageSize = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_list);
		progressDialog = CustomProgressDialog.create(this);
		progressDialog.showDialog();
		// The dialog cannot be dismissed by the user, so it stays up until a load path calls
		// dismissDialog.
		progressDialog.setCancelable(false);
		// The activity is both the context and the LoadListener, so finished downloads come back
		// to onLoaded.
		recordLoader = new ResourceCache(this, this);
		backButton = (Button) findViewById(R.id.barback1);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle1);
		titleView.setText("推荐列表");
		listView = (XListView) findViewById(R.id.list_recommend_list);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
	}
	
	private void loadRecords(){
		// Reads cached rows 0 to pageSize for the current URL, limited by CACHE_MAX_AGE.
		recordCursor = recordLoader.queryCursorFrom(buildUrl(), 0, pageSize, CACHE_MAX_AGE);
		// Cached rows are shown at once without a request; an empty cursor is closed and page is
		// fetched with ACTION_REFRESH, and the result arrives in onLoaded.
		if (recordCursor != null && recordCursor.getCount() > 0) {
			bindAdapter();
		}else if (recordCursor != null) {
			recordCursor.close();
			recordCursor = null;
			recordLoader.loadSignedPage(buildUrl(), page, pageSize, ACTION_REFRESH);
		}	
	}
	
	private void bindAdapter(){
		progressDialog.dismissDialog();
		// The adapter takes ownership of recordCursor; later cursors are swapped in with
		// changeCursor, so recordAdapter must exist before a load-more result is applied.
		recordAdapter = new RecommendRecordAdapter(this, recordCursor, 
				new ViewImageLoader(this, listView),listView);
		listView.setPullLoadEnable(true);
		listAdapter = new MergeAdapter(recordAdapter);
		listView.setAdapter(listAdapter);
	}
	
	private String buildUrl(){
		// Both query values are substituted as they stand, so identificationCode and typeName must
		// already be read from userInfo; onRefresh and onLoadMore re-read only the code, leaving
		// typeName at its onResume value.
		return String.format(AppConfig.SERVER_URL + "/MEMBER/MemberRecommendList.aspx?"
				+ "identity=%s&TypeName=%s", identificationCode, typeName);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		progressDialog.showDialog();
		// Runs on every resume, so coming back from LoginActivity after signing in loads the list.
		if (DZMRApplication.userInfo != null) {
			try {
				identificationCode = DZMRApplication.userInfo.getString("IdentificationCode");
				typeName = DZMRApplication.userInfo.getString("TypeName");
				loadRecords();
			} catch (JSONException e) {
				DebugLog.error(e.toString());
				CommonUtils.showNetworkError(this, "您还没有登录！", e.toString());
			}
		}else{
			progressDialog.dismissDialog();
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();;
			// Without user info the screen opens LoginActivity and stays on the back stack beneath
			// it.
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loader is closed even when no cursor was ever opened.
		if (recordCursor != null) {
			recordCursor.close();
		}
		recordLoader.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback1:
			finish();
			break;
		}

	}
	@Override
	public void onLoaded(int action) {
		if (action == ACTION_REFRESH) {
			// 刷新后的推荐记录
			recordCursor = recordLoader.queryCursorFrom(buildUrl(), 0, pageSize, CACHE_MAX_AGE);
			if (recordCursor != null && recordCursor.getCount() > 0) {
				stopRefreshAndLoad();
				bindAdapter();
			} else {
				progressDialog.dismissDialog();
				stopRefreshAndLoad();
				// An empty result after a refresh means the user has recommended nobody, so only a
				// message is shown and no adapter is bound.
				Toast.makeText(this, "您还没有推荐给其他人使用该软件！",
						Toast.LENGTH_LONG).show();
			}
		} else if(action == ACTION_LOAD_MORE){
			// 上拉加载更多的推荐记录
			int count = recordCursor != null ? recordCursor.getCount() : 0;
			Cursor more = recordLoader.queryCursorFrom(buildUrl(), 0,
					pageSize + count, CACHE_MAX_AGE);
			// Pull-up stays enabled in both branches; a short page only resets page to 1.
			if (more.getCount() == count + pageSize) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(true);
				page = 1;
			}
			// The old cursor is closed only after the new one is open, and the adapter is then
			// pointed at the new cursor.
			if (recordCursor != null) {
				recordCursor.close();
			}
			recordCursor = more;
			recordAdapter.changeCursor(recordCursor);
		} else{
			// Any other action code only hides the dialog, if shown, and stops both list
			// indicators.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismissDialog();
			}
			stopRefreshAndLoad();
		}
		
	}
	
	@Override
	public void onRefresh() {
		if (DZMRApplication.userInfo != null) {
			try {
				identificationCode = DZMRApplication.userInfo.getString("IdentificationCode");
				listView.setPullLoadEnable(true);
				// Removes every cached row for this URL from offset 0, so the ACTION_REFRESH query
				// in onLoaded cannot reuse stale rows.
				recordLoader.clearResource(buildUrl(), 0, ResourceCache.UNBOUNDED);
				page =1;
			recordLoader.loadSignedPage(buildUrl(), page, pageSize, ACTION_REFRESH);
			} catch (JSONException e) {
				DebugLog.error(e.toString());
				CommonUtils.showNetworkError(this, "您还没有登录！", e.toString());
			}
		}else{
			progressDialog.dismissDialog();
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();;
			startActivity(new Intent(this, LoginActivity.class));
		}		
	}

	@Override
	public void onLoadMore() {
		if (DZMRApplication.userInfo != null) {
			try {
				identificationCode = DZMRApplication.userInfo.getString("IdentificationCode");
				// Same window check as onLoaded: with 10 rows shown and 20 already cached, the
				// next page is shown straight from the cache with no request.
				int count = recordCursor != null ? recordCursor.getCount() : 0;
				Cursor more = recordLoader.queryCursorFrom(buildUrl(), 0,
						pageSize + count, CACHE_MAX_AGE);
				if (more.getCount() == count + pageSize) {
					listView.setPullLoadEnable(true);
					if (recordCursor != null) {
						recordCursor.close();
					}
					stopRefreshAndLoad();
					recordCursor = more;
					// page is advanced even when the rows come from the cache, so it keeps
					// counting the pages on screen and the next request asks for the page after
					// them.
					page++;
					recordAdapter.changeCursor(recordCursor);
				} else {
					// The probe cursor is closed before the request; the ACTION_LOAD_MORE branch
					// of onLoaded opens a new one once the page is cached.
					more.close();
					page ++;
					recordLoader.loadSignedPage(buildUrl(), page, pageSize, ACTION_LOAD_MORE);
				}
			} catch (JSONException e) {
				DebugLog.error(e.toString());
				CommonUtils.showNetworkError(this, "您还没有登录！", e.toString());
			}
		}else{
			progressDialog.dismissDialog();
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();;
			startActivity(new Intent(this, LoginActivity.class));
		}
	}
	
	/**
	 * Ends both pull gestures together and stamps the header with the current time, whichever
	 * gesture finished.
	 */
	private void stopRefreshAndLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(CommonUtils.getCurrentDateTime());
	}
	
	/**
	 * 推荐列表项数据填充器
	 * 
	 */
	class RecommendItemAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Fixed row count; the adapter holds no data of its own.
			return 5;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint("InflateParams") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecommendViewHolder viewHolder ;
			if (convertView == null) {
				viewHolder = new RecommendViewHolder();
				convertView = RecommendListActivity.this.getLayoutInflater().inflate(R.layout.item_list_recommend, null);
				viewHolder.headView = (CircleImageView) convertView.findViewById(R.id.iv_head_item_list_recommend);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name_item_list_recommend);
				viewHolder.levelView = (TextView) convertView.findViewById(R.id.tv_level_item_list_recommend);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (RecommendViewHolder)convertView.getTag();
			}
			return convertView;
		}
		
	}
	
	/**
	 * Holds the three row views so findViewById runs only when a row is first inflated.
	 */
	static class RecommendViewHolder{
		CircleImageView headView;
		TextView nameView;
		TextView levelView;
	}

}
