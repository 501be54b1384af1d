/*
 * Lists auto services for the category id from the "CategoryType" extra, reading pages through
 * ResourceCache into a pull-to-refresh XListView. onCreate first tries cached rows and, if there
 * are none, asks the loader for page 1 and waits for onLoaded with REFRESH_MSG. onRefresh clears
 * the cache and reloads page 1. onLoadMore either shows a larger cached window at once or fetches
 * the next page, finishing in onLoaded with LOAD_MORE_MSG. The cursor field is swapped at each
 * step, with the old one closed, and resetListState stops the list indicators.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.adapters.AutoserviceListAdapter;
import com.braratia.mobile.ui.adapters.MergeAdapter;
import com.braratia.mobile.ui.dialogs.CustomProgressDialog;
import com.braratia.mobile.ui.views.XListView;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.ResourceCache;
import com.braratia.mobile.utils.ViewImageLoader;

import org.json.JSONException;

public class AutoServiceListActivity extends Activity implements
		View.OnClickListener, XListView.RefreshListener, ResourceCache.LoadListener {

	Button backButton;
	TextView titleView;
	Button filterButton;
	XListView listView;
	LinearLayout filterLayout;
	AutoserviceListAdapter adapter;
	CustomProgressDialog progressDialog;
	String userId;
	String categoryName;

	/**
	 * Expiry argument passed to every queryCursorFrom call; its unit is defined by ResourceCache.
	 */
	private static final int CACHE_EXPIRE = 300;
	/**
	 * Message ids given to loadSignedPage and returned in onLoaded, telling a full refresh apart
	 * from a next-page load.
	 */
	private static final int REFRESH_MSG = 2;
	private static final int LOAD_MORE_MSG = 3;

	private ResourceCache dataLoader;
	private Cursor cursor;
	private MergeAdapter wrapperAdapter;
	private String categoryId;

	/**
	 * Page number of the last page requested from the server, starting at 1, with pageSize rows
	 * per page.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	boolean filterShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autoservice_list);

		this.dataLoader = new ResourceCache(this, this);
		this.progressDialog = CustomProgressDialog.create(this);
		this.progressDialog.showDialog();
		this.progressDialog.setCancelable(false);

		this.categoryName = this.getIntent().getStringExtra("name");
		this.categoryId = this.getIntent().getStringExtra("CategoryType");

		this.backButton = (Button) this.findViewById(R.id.barback2);
		this.backButton.setOnClickListener(this);

		this.titleView = (TextView) this.findViewById(R.id.bartitle2_tv);
		this.titleView.setText(categoryName);

		this.filterButton = (Button) this.findViewById(R.id.barOk2);
		this.filterButton.setOnClickListener(this);
		this.filterButton.setText("筛选");
		this.filterButton.setVisibility(View.GONE);
		this.filterLayout = (LinearLayout) this.findViewById(R.id.ll_autoservice);

		this.listView = (XListView) this.findViewById(R.id.list_autoservice);
		this.listView.setPullLoadEnable(true);
		this.listView.setXListViewListener(this);
		
		this.buildListUrl();

		// 获得uesrId
		if (DZMRApplication.userInfo != null) {
			try {
				this.userId = DZMRApplication.userInfo.getString("uid");
			} catch (JSONException e) {
				DebugLog.error(e.toString());
			}
		}

		// 获取数据
		this.cursor = this.dataLoader.queryCursorFrom(buildListUrl(), 0,
				this.pageSize, CACHE_EXPIRE);
		// An empty cache result is closed and dropped, so the progress dialog stays up until
		// onLoaded either binds rows or reports none.
		if (this.cursor == null || this.cursor.getCount() <= 0) {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}
			this.dataLoader.loadSignedPage(buildListUrl(), this.pageIndex,
					this.pageSize, REFRESH_MSG);
		} else {
			this.bindAdapter();
		}

		this.listView.setOnItemClickListener(new AutoServiceItemClickListener(
				this));
	}
	
	private void bindAdapter() {
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			progressDialog.dismissDialog();
		}
		this.adapter = new AutoserviceListAdapter(this, cursor,
				new ViewImageLoader(this, listView), listView);
		wrapperAdapter = new MergeAdapter(adapter);
		this.listView.setAdapter(wrapperAdapter);
	}

	private String buildListUrl() {
		return String.format(AppConfig.AUTO_SERVICE_URL,this.categoryId);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.barback2:
			finish();
			break;
		case R.id.barOk2:
			if (filterShown) {
				filterShown = false;
				this.filterLayout.setVisibility(View.GONE);
			} else {
				filterShown = true;
				this.filterLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onLoaded(int msgId) {
		if (msgId == REFRESH_MSG) {
			this.cursor = this.dataLoader.queryCursorFrom(buildListUrl(), 0,
					this.pageSize, CACHE_EXPIRE);
			// Both outcomes stop the list indicators; with no rows the dialog is hidden and a
			// toast reports that there is no auto service yet.
			if (this.cursor == null || this.cursor.getCount() <= 0) {
				if (this.progressDialog != null
						&& this.progressDialog.isShowing()) {
					this.progressDialog.dismissDialog();
				}
				this.resetListState();
				Toast.makeText(this, "还没有汽车服务", Toast.LENGTH_LONG).show();
			} else {
				this.resetListState();
				this.bindAdapter();
			}
		} else if (msgId == LOAD_MORE_MSG) {
			// Queries a window one page larger than what is shown. With 10 rows shown and pageSize
			// 10 it asks for 20; fewer than 20 means no more pages, so load-more is switched off
			// and pageIndex resets to 1.
			int prevCount;
			if (this.cursor != null) {
				prevCount = this.cursor.getCount();
			} else {
				prevCount = 0;
			}

			Cursor moreCursor = this.dataLoader.queryCursorFrom(
					buildListUrl(), 0, (prevCount + pageSize),
					CACHE_EXPIRE);
			if (moreCursor.getCount() == (prevCount + pageSize)) {
				this.listView.setPullLoadEnable(true);
			} else {
				this.listView.setPullLoadEnable(false);
				this.pageIndex = 1;
			}

			if (this.cursor != null) {
				this.cursor.close();
			}

			this.resetListState();
			this.cursor = moreCursor;
			this.adapter.changeCursor(this.cursor);
		} else {
			// Any other message id only hides the dialog and stops the indicators.
			if (this.progressDialog != null && this.progressDialog.isShowing()) {
				this.progressDialog.dismissDialog();
			}
			this.resetListState();
		}
	}

	@Override
	public void onRefresh() {
		this.listView.setPullLoadEnable(true);
		// Drops every cached row for this URL, so the REFRESH_MSG reload is read back without
		// stale entries.
		this.dataLoader.clearResource(buildListUrl(), 0, ResourceCache.UNBOUNDED);
		this.pageIndex = 1;
		this.dataLoader.loadSignedPage(buildListUrl(), this.pageIndex,
				this.pageSize, REFRESH_MSG);
	}

	@Override
	public void onLoadMore() {
		int prevCount;
		if (this.cursor != null) {
			prevCount = this.cursor.getCount();
		} else {
			prevCount = 0;
		}

		Cursor moreCursor = this.dataLoader.queryCursorFrom(buildListUrl(),
				0, (prevCount + this.pageSize), CACHE_EXPIRE);
		// With 10 rows shown and pageSize 10, a cached count of exactly 20 means the next page is
		// already stored and is shown at once. Any other count fetches page pageIndex+1 from the
		// server and finishes in onLoaded.
		if (moreCursor.getCount() != (prevCount + this.pageSize)) {

			if (moreCursor != null) {
				moreCursor.close();
			}
			this.pageIndex++;
			this.dataLoader.loadSignedPage(buildListUrl(), this.pageIndex,
					this.pageSize, LOAD_MORE_MSG);
		} else {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}

			this.resetListState();
			this.cursor = moreCursor;
			this.pageIndex++;
			this.adapter.changeCursor(this.cursor);
		}
	}

	/**
	 * Called after every load outcome so the pull-down and pull-up spinners stop and the header
	 * shows the current time.
	 */
	private void resetListState() {
		this.listView.stopRefresh();
		this.listView.stopLoadMore();
		this.listView.setRefreshTime(CommonUtils.getCurrentDateTime());
	}
}
