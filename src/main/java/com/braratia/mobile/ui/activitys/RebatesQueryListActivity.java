/*
 * Lists the logged-in user's rebate records with pull-to-refresh and load-more paging over a
 * ResourceCache cursor, and asks the server for the user's unread count. Nothing loads in
 * onCreate. onResume reads the uid from DZMRApplication.userInfo, because every URL here embeds
 * it, then shows cached rows or loads page 1 and sends the unread request through handler. Without
 * a logged-in user, onResume, onRefresh and onLoadMore each close the dialog, show a toast and
 * open LoginActivity. Load-more compares the re-queried row count against the current count plus
 * one page to decide whether to fetch more.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.adapters.MergeAdapter;
import com.braratia.mobile.ui.adapters.RebatesQueryListAdapter;
import com.braratia.mobile.ui.dialogs.CustomProgressDialog;
import com.braratia.mobile.ui.views.XListView;
import com.braratia.mobile.ui.views.XListView.RefreshListener;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.HttpRequestQueue;
import com.braratia.mobile.utils.ResourceCache;
import com.braratia.mobile.utils.ResourceCache.LoadListener;
import com.braratia.mobile.utils.ViewImageLoader;

import org.json.JSONException;

public class RebatesQueryListActivity extends Activity implements OnClickListener,RefreshListener,LoadListener{
	
	/**
	 * Request id sent with the unread-count GET so the handler can tell its reply apart.
	 */
	protected static final int REQUEST_UNREAD_COUNT = 200;
	private static final int CACHE_MAX_AGE = 5 * 60;
	private static final int REFRESH_REQUEST = 2;
	private static final int LOAD_MORE_REQUEST = 3;
	
	Button backButton; //返回
	TextView titleText,totalText;//合计
	XListView listView; //列表
	int pageIndex = 1;
	int pageSize = 10;
	CustomProgressDialog loadingDialog;
	RebatesQueryListAdapter adapter;//适配器
	/**
	 * Every list and unread URL is formatted with this value, so it is read again from userInfo
	 * before each request path.
	 */
	private String userId;
	
	private ResourceCache dataLoader;
	private Cursor cursor; //游标
	private MergeAdapter wrapperAdapter;
	private Handler handler = new Handler(new RebatesQueryHandler(this));
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rebatesquery);
		loadingDialog = CustomProgressDialog.create(this);
		loadingDialog.showDialog();
		loadingDialog.setCancelable(false);
		dataLoader = new ResourceCache(this, this);
		backButton = (Button) findViewById(R.id.barback1);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.bartitle1);
		titleText.setText("奖励查询");
		totalText = (TextView) findViewById(R.id.yv_RebatesQuery_hj);
		listView = (XListView)findViewById(R.id.list_rebatesquery);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		
	}
	
	private void loadRebates() {
		// The first page comes from the cache if present. An empty cursor is closed and nulled
		// before page 1 is loaded, so onLoaded's REFRESH_REQUEST branch queries afresh. A null
		// cursor takes neither branch.
		cursor = dataLoader.queryCursorFrom(buildListUrl(), 0, pageSize, CACHE_MAX_AGE);
		if (cursor != null && cursor.getCount() > 0) {
			showList();
		} else if (cursor != null) {
			cursor.close();
			cursor = null;
			dataLoader.loadSignedPage(buildListUrl(), pageIndex, pageSize, REFRESH_REQUEST);
		}
	}

	private void showList() {
		if (loadingDialog!=null&&loadingDialog.isShowing()) {
			loadingDialog.dismissDialog();
		}
		// Builds a new adapter and MergeAdapter around the current cursor on each call, which also
		// closes the loading dialog first.
		adapter = new RebatesQueryListAdapter(this, cursor,new ViewImageLoader(this, listView), listView);
		wrapperAdapter = new MergeAdapter(adapter);
		listView.setAdapter(wrapperAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Shown on every resume; showList or one of onLoaded's branches closes it.
		loadingDialog.showDialog();
		// 读取用户账户信息
		if (DZMRApplication.userInfo != null) {
			try {
				userId = DZMRApplication.userInfo.getString("uid");
				// get data loaded
				loadRebates();
				// Passing true adds the ReadType=1 parameter to the unread URL.
				requestUnreadCount(true);
			} catch (JSONException e) {
				DebugLog.error(e.toString());
			}
		} else {
			loadingDialog.dismissDialog();
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (cursor != null)
			cursor.close();
		dataLoader.close();
	}
	private String buildUnreadUrl(boolean markRead) {
		// The flag is appended before formatting, so the template's placeholder still takes
		// userId; with markRead true the URL ends in &ReadType=1.
		String url = AppConfig.NOT_READ_REBATE_URL;
		if (markRead)
			url += "&ReadType=1";
		return String.format(url, userId);
	}
	private void requestUnreadCount(boolean markRead) {
		String url = buildUnreadUrl(markRead);
		HttpRequestQueue.get(url, handler, REQUEST_UNREAD_COUNT);
	}
	private String buildListUrl() {
		String url = AppConfig.REBATE_LIST_URL;
		return String.format(url, userId);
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
	public void onLoaded(int requestId) {
		if (requestId == REFRESH_REQUEST) {
			// Queries the same row range as loadRebates; an empty result after a refresh tells the
			// user there are no rebates.
			cursor = dataLoader.queryCursorFrom(buildListUrl(), 0, pageSize, CACHE_MAX_AGE);
			if (cursor != null && cursor.getCount() > 0) {
				refreshListView();
				showList();
			}else{
				if (loadingDialog!=null&&loadingDialog.isShowing()) {
					loadingDialog.dismissDialog();
				}
				refreshListView();
				Toast.makeText(this, "您还没有奖励", Toast.LENGTH_LONG).show();
			}
		}else if (requestId == LOAD_MORE_REQUEST) {
			int curSize = 0;
			if (cursor != null)
				curSize = cursor.getCount();

			// With 10 rows shown this asks for 20. Getting all 20 keeps load-more on. Fewer means
			// the last page came back, so load-more is turned off and pageIndex returns to 1.
			Cursor next = dataLoader.queryCursorFrom(buildListUrl(), 0, curSize + pageSize, CACHE_MAX_AGE);
			if (next.getCount() == curSize + pageSize) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
				pageIndex = 1;
			}
			if (cursor != null)
				cursor.close();
			refreshListView();

			cursor = next;

			adapter.changeCursor(cursor);
		}else {
			if (loadingDialog!=null&&loadingDialog.isShowing()) {
				loadingDialog.dismissDialog();
			}
			refreshListView();
		}
		
	}

	@Override
	public void onRefresh() {
		if (DZMRApplication.userInfo != null) {
			try {
				// If the uid cannot be read, the refresh still runs with the previous userId.
				userId = DZMRApplication.userInfo.getString("uid");
			} catch (JSONException e) {
				DebugLog.error(e.toString());
			}
			listView.setPullLoadEnable(true);
			// Clears all cached rows for this user's list before reloading page 1.
			dataLoader.clearResource(buildListUrl(), 0,
					ResourceCache.UNBOUNDED);
			pageIndex = 1;
			dataLoader.loadSignedPage(buildListUrl(), pageIndex, pageSize, REFRESH_REQUEST);
		}else{
			loadingDialog.dismissDialog();
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	public void onLoadMore() {
		if (DZMRApplication.userInfo != null) {
			try {
				userId = DZMRApplication.userInfo.getString("uid");
				int curSize = 0;
				if (cursor != null)
					curSize = cursor.getCount();

				Cursor next = dataLoader.queryCursorFrom(buildListUrl(), 0,
						curSize + pageSize, CACHE_MAX_AGE);
				// If the cache already holds the next page, it is used directly. Otherwise
				// pageIndex advances and that page is loaded, with the result arriving in onLoaded
				// as LOAD_MORE_REQUEST.
				if (next.getCount() == curSize + pageSize) {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
					refreshListView();
					if (cursor != null)
						cursor.close();
					cursor = next;
					pageIndex++;
					adapter.changeCursor(cursor);

				}else {
					if (next != null){
						next.close();
					}
					pageIndex++;
					dataLoader.loadSignedPage(buildListUrl(), pageIndex, pageSize,
							LOAD_MORE_REQUEST);
				}
			} catch (JSONException e) {
				DebugLog.error(e.toString());
			}
		}else{
			loadingDialog.dismissDialog();
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, LoginActivity.class));
		}
	}
	private void refreshListView() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(CommonUtils.getCurrentDateTime());
	}
}
