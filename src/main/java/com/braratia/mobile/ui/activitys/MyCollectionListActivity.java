/*
 * Shows the logged-in user's favourites in a pull-to-refresh XListView backed by a Cursor from
 * ResourceCache. Loading is cache-first: queryCursorFrom reads the rows stored for the list URL,
 * and only when none are found does loadSignedPage fetch a page. The cache then calls onLoaded
 * with the mode tag it was given, and onLoaded queries again and binds the list. Pull-to-refresh
 * clears the cached rows and refetches page 1. Load-more widens the query by pageSize and hits the
 * network only when the cache lacks the next page. The activity owns cursor, closing it whenever
 * it is replaced and again in onDestroy.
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
import com.braratia.mobile.ui.adapters.CollectionListAdapter;
import com.braratia.mobile.ui.adapters.MergeAdapter;
import com.braratia.mobile.ui.dialogs.CustomProgressDialog;
import com.braratia.mobile.ui.views.XListView;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.ResourceCache;
import com.braratia.mobile.utils.ViewImageLoader;

import org.json.JSONException;

/**
 * 我的收藏
 */
public class MyCollectionListActivity extends Activity implements View.OnClickListener, XListView.RefreshListener,
		ResourceCache.LoadListener {
	
	Button backButton;
	TextView titleText;
	XListView listView;
	CollectionListAdapter adapter;
	CustomProgressDialog progressDialog;
	private String userId;
	/**
	 * Mode tags handed to loadSignedPage and passed back to onLoaded to say which kind of load
	 * finished.
	 */
	private final static int MODE_REFRESH = 2;
	private final static int MODE_LOAD_MORE = 3;
	/**
	 * Seconds a cached page stays valid, passed to each cache query.
	 */
	private static final int CACHE_MAX_AGE = 300;
	private ResourceCache dataLoader;
	/**
	 * Current rows shown by the adapter; the old cursor is closed before a new one takes its
	 * place.
	 */
	private Cursor cursor;
	private MergeAdapter wrapperAdapter;

	/**
	 * Server page of the most recent request, starting at 1 and advanced by onLoadMore.
	 */
	int  pageIndex=1;
	int pageSize=10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		// The dialog stays up until the first bind, an empty result or a non-refresh callback
		// dismisses it.
		progressDialog=CustomProgressDialog.create(this);
		progressDialog.showDialog();
		progressDialog.setCancelable(false);
		dataLoader = new ResourceCache(this, this);

		backButton = (Button) findViewById(R.id.barback1);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.bartitle1);
		titleText.setText("我的收藏");
		listView = (XListView) findViewById(R.id.list_collection);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
	}

	private void loadCollection(){
		// Reads the first pageSize rows, fresh within CACHE_MAX_AGE. Rows found bind at once with
		// no request; an empty cursor is closed and page pageIndex is fetched; a null cursor leads
		// to neither a bind nor a fetch.
		cursor = dataLoader.queryCursorFrom(buildListUrl(), 0, pageSize, CACHE_MAX_AGE);
		if (cursor != null && cursor.getCount() > 0)
		{
			bindAdapter();
		}
		else
		{
			if (cursor != null)
			{
				cursor.close();
				cursor = null;
				dataLoader.loadSignedPage(buildListUrl(),pageIndex,pageSize, MODE_REFRESH);
			}
		}
	}
	
	private void bindAdapter()
	{
		progressDialog.dismissDialog();
		// The list receives the MergeAdapter wrapping this adapter, while later cursor swaps go
		// straight to adapter.changeCursor.
		adapter = new CollectionListAdapter(this, cursor, new ViewImageLoader(this, listView),listView);
		listView.setPullLoadEnable(true);
		wrapperAdapter = new MergeAdapter(adapter);
		listView.setAdapter(wrapperAdapter);
		
	}
	
	private String buildListUrl()
	{
		// userId must be set before this is called; the resume, refresh and load-more paths all
		// assign it first.
		return String
				.format(AppConfig.COLLECTION_LIST_URL,
						 userId);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (DZMRApplication.userInfo != null) {
			try {
				userId=DZMRApplication.userInfo.getString("uid");
				loadCollection();
			} catch (JSONException e) {
				DebugLog.error(e.toString());
				CommonUtils.showNetworkError(this, "您还没有登录！", e.toString());
			}
		} else {
			progressDialog.dismissDialog();
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null)
		{
			cursor.close();
		}
		dataLoader.close();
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
	public void onLoaded(int mode) {
		// After a refresh fetch the first page is queried again; an empty result means the user
		// has no favourites.
		if (mode == MODE_REFRESH)
		{
			cursor = dataLoader.queryCursorFrom(buildListUrl(), 0, pageSize, CACHE_MAX_AGE);
			if (cursor != null && cursor.getCount() > 0)
			{
				finishLoading();
				bindAdapter();
			}
			else
			{
			   progressDialog.dismissDialog();
			   finishLoading();
			   Toast.makeText(this, "您还没有收藏！", Toast.LENGTH_LONG).show();
			}
		}
		else if (mode == MODE_LOAD_MORE)
		{
			// The cache is asked for one page more than is shown. For example, with 10 rows shown
			// and page 2 fetched, getting 20 rows keeps load-more on, while getting 17 marks the
			// last page: load-more is turned off and pageIndex is reset to 1.
			int lastCount =cursor!= null ? cursor.getCount() : 0;
			Cursor newCursor = dataLoader.queryCursorFrom(buildListUrl(), 0,
					pageSize + lastCount, CACHE_MAX_AGE);
			if (newCursor.getCount() == lastCount + pageSize)
			{
				listView.setPullLoadEnable(true);
			}
			else
			{
				listView.setPullLoadEnable(false);
				pageIndex=1;
			}
			if (cursor != null)
			{
				cursor.close();
			}
			finishLoading();
			cursor = newCursor;
			adapter.changeCursor(cursor);
		}
		else
		{
			// Any other mode only clears the spinner and stops the list's refresh and load
			// indicators.
			if (progressDialog!=null&&progressDialog.isShowing())
				progressDialog.dismissDialog();
			finishLoading();
		}

	}

	@Override
	public void onRefresh() {
		if (DZMRApplication.userInfo != null) {
			try {
				userId=DZMRApplication.userInfo.getString("uid");
				listView.setPullLoadEnable(true);
				// Removes every cached row for the URL, from 0 to UNBOUNDED, so the refetched page
				// 1 is not combined with stale later pages.
				dataLoader.clearResource(buildListUrl(), 0, ResourceCache.UNBOUNDED);
				pageIndex=1;
				dataLoader.loadSignedPage(buildListUrl(),pageIndex,pageSize, MODE_REFRESH);
			} catch (JSONException e) {
				DebugLog.error(e.toString());
				CommonUtils.showNetworkError(this, "您还没有登录！", e.toString());
			}
		} else {
			progressDialog.dismissDialog();
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	public void onLoadMore() {
		if (DZMRApplication.userInfo != null) {
			try {
				userId=DZMRApplication.userInfo.getString("uid");
				int lastCount =cursor!= null ? cursor.getCount() : 0;
				Cursor newCursor = dataLoader.queryCursorFrom(buildListUrl(), 0,
						pageSize + lastCount, CACHE_MAX_AGE);
				// If the cache already holds a full next page (10 shown, 20 returned), it is shown
				// without a request; otherwise the short cursor is closed and page pageIndex+1 is
				// fetched, and onLoaded finishes with MODE_LOAD_MORE.
				if (newCursor.getCount() == lastCount + pageSize)
				{
					listView.setPullLoadEnable(true);
					if (cursor != null)
					{
						cursor.close();
					}
					finishLoading();
					cursor = newCursor;
					pageIndex++;
					adapter.changeCursor(cursor);
				}
				else
				{
					newCursor.close();
					pageIndex++;
					dataLoader.loadSignedPage(buildListUrl(),pageIndex,pageSize, MODE_LOAD_MORE);
				}
				
					
			} catch (JSONException e) {
				DebugLog.error(e.toString());
				CommonUtils.showNetworkError(this, "您还没有登录！", e.toString());
			}
		} else {
			progressDialog.dismissDialog();
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	/**
	 * Called on each load outcome so that neither indicator keeps spinning, and stamps the header
	 * with the current time.
	 */
	private void finishLoading()
	{
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(CommonUtils.getCurrentDateTime());
	}
}
