/*
 * Shows the signed-in user's points records in a pull-to-refresh list backed by a local
 * ResourceCache. onResume takes uid from DZMRApplication.userInfo and calls loadData, which serves
 * the first page from cached rows newer than CACHE_MAX_AGE, or otherwise asks the cache to fetch
 * page 1. Fetch results come back through onLoaded, keyed by REQUEST_REFRESH or REQUEST_LOAD_MORE;
 * it re-reads the cache and puts the new cursor into the adapter. The activity holds one open
 * cursor at a time and closes the old one whenever it is replaced and in onDestroy.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.adapters.IntegralAdapter;
import com.braratia.mobile.ui.adapters.MergeAdapter;
import com.braratia.mobile.ui.dialogs.CustomProgressDialog;
import com.braratia.mobile.ui.views.XListView;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.ResourceCache;
import com.braratia.mobile.utils.ViewImageLoader;

import org.json.JSONException;

/**
 * 积分记录
 */
public class IntegralRecordActivity extends Activity implements
		View.OnClickListener, XListView.RefreshListener,
		ResourceCache.LoadListener {

	/**
	 * Seconds a cached page of records stays valid
	 */
	private static final int CACHE_MAX_AGE = 300;
	private static final int REQUEST_REFRESH = 2;
	private static final int REQUEST_LOAD_MORE = 3;
	Button backButton;
	TextView titleView;
	XListView listView;
	IntegralAdapter integralAdapter;
	CustomProgressDialog progressDialog;
	/**
	 * Set in onResume; buildIntegralUrl formats it into the list address.
	 */
	private String userId;
	private ResourceCache dataLoader;
	private Cursor cursor;
	private MergeAdapter pullAdapter;
	/**
	 * pageIndex is the 1-based server page for the next fetch, while cache queries use row offsets
	 * from 0 with pageSize rows per page.
	 */
	int pageIndex = 1;
	int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_integral);
		progressDialog = CustomProgressDialog.create(this);
		progressDialog.setCancelable(false);
		dataLoader = new ResourceCache(this, this);
		backButton = (Button) findViewById(R.id.barback1);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.bartitle1);
		titleView.setText("积分记录");
		listView = (XListView) findViewById(R.id.list_integral);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		progressDialog.showDialog();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismissDialog();
		}
	}

	private void loadData() {
		// 从缓存加载
		cursor = dataLoader.queryCursorFrom(buildIntegralUrl(), 0, pageSize,
				CACHE_MAX_AGE);
		// A null or empty cursor means there are no fresh cached rows. It is closed and cleared
		// before the fetch so that onLoaded can assign the replacement.
		if (cursor != null && cursor.getCount() > 0) {
			showList();
		} else {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			dataLoader.loadSignedPage(buildIntegralUrl(), pageIndex, pageSize,
					REQUEST_REFRESH);
		}
	}

	private void showList() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismissDialog();
		}
		integralAdapter = new IntegralAdapter(this, cursor, new ViewImageLoader(
				this, listView), listView);
		pullAdapter = new MergeAdapter(integralAdapter);
		listView.setAdapter(pullAdapter);
	}

	private String buildIntegralUrl() {
		return String
				.format(AppConfig.MY_INTEGRAL_LIST_URL,
						userId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen loads again. Without a signed-in
		// user it opens LoginActivity instead of loading.
		if (DZMRApplication.userInfo != null) {
			try {
				userId = DZMRApplication.userInfo.getString("uid");
				loadData();
			} catch (JSONException e) {
				DebugLog.error(e.toString());
				Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			}
		} else {
			// 若未登录的，退到登录界面
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismissDialog();
			}
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (cursor != null) {
			cursor.close();
		}
		dataLoader.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback1:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		listView.setPullLoadEnable(true);
		// Drops every cached row for this address from offset 0 with no upper bound, then starts
		// again from page 1.
		dataLoader.clearResource(buildIntegralUrl(), 0, ResourceCache.UNBOUNDED);
		pageIndex = 1;
		dataLoader.loadSignedPage(buildIntegralUrl(), pageIndex, pageSize,
				REQUEST_REFRESH);
	}

	private void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(CommonUtils.getCurrentDateTime());
	}

	@Override
	public void onLoadMore() {
		// Asks the cache for every row shown so far plus one more page. Example: with 10 rows
		// shown and pageSize 10, rows 0 to 19 are requested. If 20 come back, the next page was
		// already cached and is shown at once; otherwise the short cursor is closed and page
		// pageIndex + 1 is fetched.
		int oldCount = cursor != null ? cursor.getCount() : 0;
		Cursor newCursor = dataLoader.queryCursorFrom(buildIntegralUrl(), 0,
				oldCount + pageSize, CACHE_MAX_AGE);
		// a full result is already cached; otherwise the next page is fetched and onLoaded shows it
		if (newCursor.getCount() == oldCount + pageSize) {
			if (cursor != null) {
				cursor.close();
			}
			stopRefreshing();
			cursor = newCursor;
			pageIndex++;
			// integralAdapter must already exist from showList; this branch puts the longer cursor
			// into it.
			integralAdapter.changeCursor(cursor);
		} else {
			newCursor.close();
			pageIndex++;
			dataLoader.loadSignedPage(buildIntegralUrl(), pageIndex, pageSize,
					REQUEST_LOAD_MORE);
		}
	}

	/**
	 * 数据请求结束之后
	 */
	@Override
	public void onLoaded(int requestTag) {
		// Tags other than REQUEST_REFRESH and REQUEST_LOAD_MORE reach the last branch, which only
		// hides the dialog and stops the list's indicators.
		if (requestTag == REQUEST_REFRESH) {
			cursor = dataLoader.queryCursorFrom(buildIntegralUrl(), 0,
					pageSize, CACHE_MAX_AGE);
			// After a refresh that leaves the cache empty, a toast is shown instead of building
			// the list.
			if (cursor != null && cursor.getCount() > 0) {
				stopRefreshing();
				showList();
			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismissDialog();
				}
				stopRefreshing();
				Toast.makeText(this, "您还没有积分记录", Toast.LENGTH_LONG).show();
			}
		} else if (requestTag == REQUEST_LOAD_MORE) {
			int oldCount;
			if (cursor != null) {
				oldCount = cursor.getCount();
			} else {
				oldCount = 0;
			}
			Cursor newCursor = dataLoader.queryCursorFrom(buildIntegralUrl(),
					0, pageSize + oldCount, CACHE_MAX_AGE);

			// A short result means the server has no further pages, so pull-to-load is switched
			// off and pageIndex goes back to 1. Example: with 10 rows shown and a page of 4
			// returned, the query yields 14 rows instead of 20.
			if (newCursor.getCount() == oldCount + pageSize) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
				pageIndex = 1;
			}
			// new cursor include old cursor
			if (cursor != null) {
				cursor.close();
			}
			stopRefreshing();
			cursor = newCursor;
			integralAdapter.changeCursor(cursor);
		} else {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismissDialog();
			}
			stopRefreshing();
		}
	}

}
