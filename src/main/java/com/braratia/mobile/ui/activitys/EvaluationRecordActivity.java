/*
 * Shows the signed-in user's evaluation records as a paged, pull-to-refresh list filled from
 * ResourceCache. Each onResume reads the user id and calls loadData, which shows the cached first
 * page or asks the loader to fetch it. Fetched pages come back through onLoaded, keyed by request
 * id. Pull-down clears the cached rows and fetches page one again. Pull-up runs appendPage, which
 * grows the single shared cursor by one page, from the cache when it holds that page and from the
 * network otherwise.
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
import com.braratia.mobile.ui.adapters.EvaluationRecordAdapter;
import com.braratia.mobile.ui.adapters.MergeAdapter;
import com.braratia.mobile.ui.dialogs.CustomProgressDialog;
import com.braratia.mobile.ui.views.XListView;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.ResourceCache;
import com.braratia.mobile.utils.ViewImageLoader;

import org.json.JSONException;

public class EvaluationRecordActivity extends Activity implements View.OnClickListener, XListView.RefreshListener, ResourceCache.LoadListener {
	Button backButton;
	TextView titleView;

	XListView listView;
	EvaluationRecordAdapter adapter;

	CustomProgressDialog progressDialog;

	/**
	 * Ids handed to loadSignedPage and returned in onLoaded; any other id only closes the dialog
	 * and stops the list indicators.
	 */
	private static final int REQUEST_FIRST_PAGE = 2;
	private static final int REQUEST_NEXT_PAGE = 3;
	/**
	 * 5 * 60 = 300, passed as the max-age argument of every cache query here.
	 */
	private static final int CACHE_MAX_AGE = 5 * 60;
	private ResourceCache recordLoader;
	/**
	 * pageIndex is the last page number requested from the server; since every query starts at row
	 * 0, showing n pages needs n * pageSize rows.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	/**
	 * The one cursor the adapter reads; it is closed before being replaced and again in onDestroy.
	 */
	private Cursor cursor;
	private String userId;
	private MergeAdapter wrapperAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluationrecord);

		// Not cancelable; it is dismissed only by showList, the onLoaded branches or the
		// not-logged-in path.
		progressDialog = CustomProgressDialog.create(this);
		progressDialog.showDialog();
		progressDialog.setCancelable(false);

		// This activity is the LoadListener, so every finished download lands in onLoaded.
		recordLoader = new ResourceCache(this, this);

		backButton = (Button) findViewById(R.id.barback1);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle1);
		titleView.setText("评价记录");

		listView = (XListView) findViewById(R.id.list_evaluationrecord);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
	}

	private void loadData() {
		// A non-empty cached first page is shown at once, with no network request.
		cursor = recordLoader.queryCursorFrom(buildUrl(), 0, pageSize, CACHE_MAX_AGE);
		if (cursor != null && cursor.getCount() > 0) {
			showList();
		}
		else {
			// An empty cursor is closed and cleared so that appendPage counts 0 rows, not a stale
			// count.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			recordLoader.loadSignedPage(buildUrl(), pageIndex, pageSize, REQUEST_FIRST_PAGE);
		}
	}

	private void showList() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismissDialog();
		}
		// Created once per first-page load; later pages swap cursors into this adapter, so it must
		// exist before appendPage or a next-page result uses it.
		adapter = new EvaluationRecordAdapter(this, cursor, new ViewImageLoader(this, listView), listView);
		wrapperAdapter = new MergeAdapter(adapter);
		listView.setAdapter(wrapperAdapter);
	}

	private String buildUrl() {
		// Relies on userId, which each entry point sets before calling this.
		return String.format(AppConfig.MY_COMMENT_LIST_URL,
				userId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so coming back from the login screen loads the list.
		if (DZMRApplication.userInfo != null) {
			try {
				userId = DZMRApplication.userInfo.getString("uid");
				loadData();
			} catch (JSONException e) {
				// A user record without "uid" is only logged, with no toast, and nothing is
				// loaded.
				DebugLog.error(e.toString());
			}
		}
		else {
			// 若未登录的，退到登录界面
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismissDialog();
			}
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			// This activity stays in the back stack, and onResume runs again after login.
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
			// Reads back the page the loader has just cached; no rows means the user has no
			// evaluations.
			cursor = recordLoader.queryCursorFrom(buildUrl(), 0, pageSize, CACHE_MAX_AGE);
			if (cursor != null && cursor.getCount() > 0) {
				finishRefresh();
				showList();
			} else {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismissDialog();
				finishRefresh();
				Toast.makeText(this, "您还没有评价记录", Toast.LENGTH_LONG).show();
			}
		} else
			if (requestId == REQUEST_NEXT_PAGE) {
			// With 10 rows shown, this asks the cache for 20.
			int prevCount = cursor != null ? cursor.getCount() : 0;
			Cursor newCursor = recordLoader.queryCursorFrom(buildUrl(), 0, prevCount + pageSize, CACHE_MAX_AGE);
			// Exactly 20 rows means a full page and pull-up stays enabled; fewer, say 13, means
			// the end, so pull-up is switched off.
			if (newCursor.getCount() == prevCount + pageSize) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
				pageIndex = 1;
			}

			// The old cursor is closed only after the new one has been queried.
			if (cursor != null)
				cursor.close();

			finishRefresh();

			cursor = newCursor;
			adapter.changeCursor(cursor);
		} else {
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
				// Clears every cached row for this list before refetching, so old and new rows
				// cannot mix.
				recordLoader.clearResource(buildUrl(), 0, ResourceCache.UNBOUNDED);
				// Resets paging so the next pull-up asks for page 2.
				pageIndex = 1;
				recordLoader.loadSignedPage(buildUrl(), pageIndex, pageSize, REQUEST_FIRST_PAGE);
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

	/**
	 * Shows the next page straight from the cache when the cache has all of it; otherwise it
	 * closes the partial cursor and downloads that page. Either way pageIndex advances.
	 */
	public void appendPage() {
		// Same arithmetic as in onLoaded: prevCount rows plus one page, all from row 0.
		int prevCount = cursor != null ? cursor.getCount() : 0;
		Cursor newCursor = recordLoader.queryCursorFrom(buildUrl(), 0, prevCount + pageSize, CACHE_MAX_AGE);
		// The cache already holds the full next page, so no download is needed.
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
			// Advances before the request, so with page 1 shown this fetches page 2, whose rows
			// onLoaded reads back from the cache.
			pageIndex++;
			recordLoader.loadSignedPage(buildUrl(), pageIndex, pageSize, REQUEST_NEXT_PAGE);
		}
	}

	@Override
	public void onLoadMore() {
		if (DZMRApplication.userInfo != null) {
			try {
				userId = DZMRApplication.userInfo.getString("uid");
				// userId is refreshed first because appendPage builds its URL from it.
				appendPage();
			} catch (JSONException e) {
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
		// Stops both indicators, since pull-down and pull-up results both end here, and records
		// the current time.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(CommonUtils.getCurrentDateTime());
	}
}
