/*
 * Paged list of comments for the shop in the intent extra "shopId", read through ResourceCache and
 * fetched from the server when the cache falls short. The first page is loaded in onResume rather
 * than onCreate, so each return to the screen checks the cache again. Either the list is shown
 * directly or a network load is requested, and its completion arrives in onLoaded with the request
 * code. Refresh clears the cached rows and reloads page one. Load-more widens the cached query by
 * one page before asking the server for the next page. The cursor field is owned here and closed
 * in onDestroy.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.R;
import com.braratia.mobile.ui.adapters.MergeAdapter;
import com.braratia.mobile.ui.adapters.ShopCommentListAdapter;
import com.braratia.mobile.ui.dialogs.CustomProgressDialog;
import com.braratia.mobile.ui.views.XListView;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.ResourceCache;
import com.braratia.mobile.utils.ViewImageLoader;

/**
 * 评价列表
 *
 */
public class ShopCommentListActivity extends Activity implements View.OnClickListener , XListView.RefreshListener, ResourceCache.LoadListener{
	
	/**
	 * Max-age argument given to every queryCursorFrom call in this class.
	 */
	private static final int CACHE_MAX_AGE = 300;
	/**
	 * Request codes passed to loadSignedPage and echoed to onLoaded to pick the first-page or
	 * next-page handling.
	 */
	private static final int FIRST_PAGE_REQUEST = 2;// 首次下来加载
	private static final int NEXT_PAGE_REQUEST = 3;
	
	Button backButton;
	Button publishButton;
	TextView titleView;
	XListView listView;
	
	String shopId;
	
	ShopCommentListAdapter adapter;
	CustomProgressDialog progressDialog;
	private ResourceCache loader;
	private Cursor cursor;
	
	/**
	 * Kept as a field because the list's adapter is this wrapper, not the comment adapter itself.
	 */
	private MergeAdapter wrapperAdapter; // 包装适配器
	
	/**
	 * Server page number; onRefresh sets it to 1 and each load-more increments it before
	 * requesting.
	 */
	int page = 1;
	int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopcomment_list);
		shopId = getIntent().getStringExtra("shopId");
		
		// The dialog is shown from onCreate; showComments, or the empty branch of onLoaded,
		// dismisses it.
		progressDialog = CustomProgressDialog.create(this);
		progressDialog.showDialog();
		progressDialog.setCancelable(false);
		
		loader = new ResourceCache(this, this);
		// 初始化界面
		backButton = (Button) findViewById(R.id.barback2);
		publishButton = (Button) findViewById(R.id.barOk2);
		// The publish button is hidden, and onClick only handles the back button.
		publishButton.setVisibility(View.GONE);
		listView = (XListView) findViewById(R.id.lv_shopcomment_list);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		publishButton.setText("发布");
		titleView = (TextView) findViewById(R.id.bartitle2_tv);
		titleView.setText("评价列表");
		backButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);
	}
	
	private void loadFirstPage(){
		// 先尝试通过缓存获取数据
		cursor = loader.queryCursorFrom(buildUrl(), 0, pageSize, CACHE_MAX_AGE);// 使用页容量
		if(cursor != null && cursor.getCount() > 0){
			showComments();
		} else {
			if(cursor != null){
				cursor.close();
				cursor = null;
			}
			loader.loadSignedPage(buildUrl(), page, pageSize, FIRST_PAGE_REQUEST);
		}
	}
	
	private void showComments(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismissDialog();
		}
		// The comment adapter gets an image loader bound to the list view along with the list
		// itself.
		adapter = new ShopCommentListAdapter(this, cursor, new ViewImageLoader(this, listView), listView); 
		wrapperAdapter = new MergeAdapter(adapter);
		listView.setAdapter(wrapperAdapter);
	}
	
	private String buildUrl(){
		return String.format(AppConfig.BUSINESS_COMMON_LIST_URL, shopId);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadFirstPage();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(cursor != null) {
			cursor.close();
		}
		loader.close();
	}

	@Override
	public void onRefresh() {
		listView.setPullLoadEnable(true);
		// Clearing from index 0 with an UNBOUNDED count drops every cached row for this shop, so
		// the reload rebuilds the list from page one.
		loader.clearResource(buildUrl(), 0, ResourceCache.UNBOUNDED);
		page = 1; // 重置页码到1
		loader.loadSignedPage(buildUrl(), page, pageSize, FIRST_PAGE_REQUEST);
	}
	
	public void loadNextPage(){
		// 先尝试直接从缓存获取数据
		int fromIndex = 0;
		if(cursor != null){
			fromIndex = cursor.getCount();
		}
		// The query always starts at 0 and asks for the rows already shown plus one page: with 10
		// shown it asks for 20, and only a full 20 counts as a cache hit.
		Cursor nextPageCursor = loader.queryCursorFrom(buildUrl(), 0, fromIndex + pageSize, CACHE_MAX_AGE);
		// On a cache hit the wider cursor replaces the old one, which is closed first. page still
		// advances, so a later server request asks for the page after it.
		if(nextPageCursor.getCount() == fromIndex + pageSize){
			if(cursor != null){
				cursor.close();
				cursor = null;
			}
			stopLoading();
			cursor = nextPageCursor;
			page++;
			adapter.changeCursor(cursor);
		} else {
			if(nextPageCursor != null){
				nextPageCursor.close();
			}
			// 再从服务器获取下一页数据
			page++; // 页码加一
			loader.loadSignedPage(buildUrl(), page, pageSize, NEXT_PAGE_REQUEST);
		}
	}
	

	@Override
	public void onLoadMore() {
		loadNextPage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback2:
			finish();
			break;
		}
	}

	@Override
	public void onLoaded(int requestCode) {
		if(requestCode == FIRST_PAGE_REQUEST){
			// The server response has been stored in the cache by now, so the first page is read
			// back from the cache.
			cursor = loader.queryCursorFrom(buildUrl(), 0, pageSize, CACHE_MAX_AGE);
			if(cursor != null && cursor.getCount() > 0){
				stopLoading();
				showComments();
			} else {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismissDialog();
				}
				stopLoading();
				Toast.makeText(this, "该商家还没有评价记录", Toast.LENGTH_LONG).show();
			}
			return;
		} else if(requestCode == NEXT_PAGE_REQUEST){
			int fromIndex = 0;
			if(cursor != null){
				fromIndex = cursor.getCount();
			}
			Cursor nextPageCursor = loader.queryCursorFrom(buildUrl(), 0, fromIndex + pageSize, CACHE_MAX_AGE);
			// A full result means more comments may exist. A short one turns off pull-up loading:
			// with 20 shown, 30 keeps it on and 25 turns it off.
			if(nextPageCursor.getCount() == fromIndex + pageSize){// 还有更多
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
				page = 1;
			}
			if(cursor != null){
				cursor.close();
			}
			stopLoading();
			cursor = nextPageCursor;
			adapter.changeCursor(cursor);
			return;
		}
		// Any other request code only dismisses the dialog and stops the list animations.
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismissDialog();
		}
		stopLoading();
	}
	
	private void stopLoading() {
		// Both indicators are stopped because one completion can answer either a pull-down or a
		// pull-up.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(CommonUtils.getCurrentDateTime());
	}

}
