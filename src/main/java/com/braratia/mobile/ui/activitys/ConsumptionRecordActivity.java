/*
 * Shows the signed-in user's consumption records as a paged, pull-to-refresh list whose rows come
 * from ResourceCache. onCreate builds the views and the loader behind a progress dialog the user
 * cannot cancel. Each onResume reads the user id, and loadData then shows the first page from the
 * cache or asks the loader to fetch it. The loader reports back through onLoaded with a request id
 * that tells a first-page result from a next-page result. Both branches rebuild or swap the single
 * cursor field that the adapter reads.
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
import com.braratia.mobile.ui.adapters.ConsumptionRecordAdapter;
import com.braratia.mobile.ui.adapters.MergeAdapter;
import com.braratia.mobile.ui.dialogs.CustomProgressDialog;
import com.braratia.mobile.ui.views.XListView;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.ResourceCache;
import com.braratia.mobile.utils.ViewImageLoader;

import org.json.JSONException;

public class ConsumptionRecordActivity extends Activity implements View.OnClickListener,
		XListView.RefreshListener, ResourceCache.LoadListener {
	Button backButton;
	TextView titleView;

	XListView listView;
	ConsumptionRecordAdapter adapter;

	CustomProgressDialog progressDialog;

	/**
	 * Request ids passed to loadSignedPage and handed back to onLoaded to choose which branch
	 * runs; any other id only closes the dialog and stops the list indicators.
	 */
	private static final int REQUEST_FIRST_PAGE = 2;
	private static final int REQUEST_NEXT_PAGE = 3;
	/**
	 * 5 * 60 = 300, passed as the max-age argument of every cache query in this class.
	 */
	private static final int CACHE_MAX_AGE = 5 * 60;
	private ResourceCache recordLoader;
	/**
	 * pageIndex is the last page number requested from the server, starting at 1; every cache
	 * query starts at row 0, so showing n pages means asking for n * pageSize rows.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	/**
	 * Cursor the adapter currently reads; each replacement closes the old one first, and onDestroy
	 * closes the last one.
	 */
	private Cursor cursor;
	private String userId;
	private MergeAdapter wrapperAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumptionrecord);

		// The dialog stays up until showList or an onLoaded branch dismisses it.
		progressDialog = CustomProgressDialog.create(this);
		progressDialog.showDialog();
		progressDialog.setCancelable(false);

		// The activity is both the context and the LoadListener, so finished downloads arrive in
		// onLoaded.
		recordLoader = new ResourceCache(this, this);

		backButton = (Button) findViewById(R.id.barback1);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle1);
		titleView.setText("消费记录");

		listView = (XListView) findViewById(R.id.list_consumptionrecord);
		// Pull-up loading starts enabled and is turned off only when a next-page fetch comes back
		// short.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
	}

	private void loadData() {
		// A non-empty cached first page is shown at once, with no network call.
		cursor = recordLoader.queryCursorFrom(buildUrl(), 0, pageSize,
				CACHE_MAX_AGE);
		if (cursor != null && cursor.getCount() > 0) {
			showList();
		} else {
			// An empty cursor is closed and cleared so that later page arithmetic counts 0 rows,
			// not a stale count.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			// Downloads page pageIndex; onLoaded then reads its rows back out of the cache.
			recordLoader.loadSignedPage(buildUrl(), pageIndex, pageSize,
					REQUEST_FIRST_PAGE);
		}
	}

	private void showList() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismissDialog();
		// A new adapter wraps the current cursor; later pages reuse it through changeCursor, so a
		// first page must be shown before a next-page result arrives.
		adapter = new ConsumptionRecordAdapter(this, cursor,
				new ViewImageLoader(this, listView), listView);
		wrapperAdapter = new MergeAdapter(adapter);
		listView.setAdapter(wrapperAdapter);
	}

	private String buildUrl() {
		// userId must already be set, which onResume, onRefresh and onLoadMore each do before
		// calling this.
		return String.format(AppConfig.AMOUNT_LIST_URL, userId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user is re-read on every resume, so returning from the login screen loads the list
		// without recreating the activity.
		if (DZMRApplication.userInfo != null) {
			try {
				userId = DZMRApplication.userInfo.getString("uid");
				loadData();
			}
			catch (JSONException e) {
				// A user record without "uid" leaves the list empty and is reported as not logged
				// in.
				DebugLog.error(e.toString());
				Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			}
		}
		else {
			// 若未登录的，退到登录界面
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismissDialog();
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			// This activity stays under the login screen, and onResume runs again when the user
			// comes back.
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null)
			cursor.close();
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
	public void onLoaded(int requestId) {
		if (requestId == REQUEST_FIRST_PAGE) {
			// Rereads the first page from the cache the loader has just filled; an empty result
			// means the server has no records.
			cursor = recordLoader.queryCursorFrom(buildUrl(),
					0, pageSize, CACHE_MAX_AGE);
			if (cursor != null && cursor.getCount() > 0) {
				finishRefresh();
				showList();
			}
			else {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismissDialog();
				finishRefresh();
				Toast.makeText(this, "您还没有消费记录", Toast.LENGTH_LONG).show();
			}
		}
		else if (requestId == REQUEST_NEXT_PAGE) {
			// Asks the cache for all rows shown so far plus one page: with 10 rows shown it asks
			// for 20.
			int prevCount = cursor != null ? cursor.getCount() : 0;
			Cursor newCursor = recordLoader.queryCursorFrom(buildUrl(),
					0, prevCount + pageSize, CACHE_MAX_AGE);
			// Exactly 20 rows means a full page arrived and more may follow; fewer, say 17, means
			// the last page, so pull-up loading is switched off.
			if (newCursor.getCount() == prevCount + pageSize)
				listView.setPullLoadEnable(true);
			else {
				listView.setPullLoadEnable(false);
				pageIndex = 1;
			}

			// The old cursor is closed only after the new one exists, then the adapter is pointed
			// at the new one.
			if (cursor != null)
				cursor.close();

			finishRefresh();

			cursor = newCursor;
			adapter.changeCursor(cursor);
		}
		else {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismissDialog();
			finishRefresh();
		}
	}

	@Override
	public void onRefresh() {
		if (DZMRApplication.userInfo != null) {
			try {
				userId = DZMRApplication.userInfo.getString("uid");
				listView.setPullLoadEnable(true);
				// Drops every cached row for this list so the refetched first page is not mixed
				// with old rows.
				recordLoader.clearResource(buildUrl(), 0, ResourceCache.UNBOUNDED);
				pageIndex = 1;
				recordLoader.loadSignedPage(buildUrl(), pageIndex, pageSize,
						REQUEST_FIRST_PAGE);
			}
			catch (JSONException e) {
				DebugLog.error(e.toString());
				Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			}
		}
		else {
			// 若未登录的，退到登录界面
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismissDialog();
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	public void onLoadMore() {
		if (DZMRApplication.userInfo != null) {
			try {
				userId = DZMRApplication.userInfo.getString("uid");
				// Same row arithmetic as the next-page branch of onLoaded.
				int prevCount = cursor != null ? cursor.getCount() : 0;
				Cursor newCursor = recordLoader.queryCursorFrom(buildUrl(),
						0, prevCount + pageSize, CACHE_MAX_AGE);
				// The cache already holds the whole next page, so it is shown without a download
				// and pageIndex moves on to match.
				if (newCursor.getCount() == prevCount + pageSize) {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}

					finishRefresh();
					cursor = newCursor;
					pageIndex++;
					adapter.changeCursor(cursor);
				}
				else {
					if (newCursor != null)
						newCursor.close();
					// pageIndex advances before the fetch, so with page 1 shown the request is for
					// page 2.
					pageIndex++;
					recordLoader.loadSignedPage(buildUrl(), pageIndex, pageSize,
							REQUEST_NEXT_PAGE);
				}
			}
			catch (JSONException e) {
				DebugLog.error(e.toString());
				Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			}
		}
		else {
			// 若未登录的，退到登录界面
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismissDialog();
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	private void finishRefresh() {
		// Stops both indicators, because this runs after pull-down and pull-up results alike, then
		// stamps the current time as the last refresh.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(CommonUtils.getCurrentDateTime());
	}
}
