/*
 * Lists a shop's products in a pull-to-refresh XListView backed by a Cursor from ResourceCache.
 * onCreate shows cached rows for the first page if there are any; otherwise it loads page 1 and
 * waits for onLoaded. Paging grows a single cursor: load-more first re-queries the cache for the
 * current count plus one page, and only fetches the next page when the cache falls short. cursor
 * and pageIndex are shared by the create, refresh and load-more paths.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.R;
import com.braratia.mobile.ui.adapters.MergeAdapter;
import com.braratia.mobile.ui.adapters.ProductListAdapter;
import com.braratia.mobile.ui.dialogs.CustomProgressDialog;
import com.braratia.mobile.ui.views.XListView;
import com.braratia.mobile.ui.views.XListView.RefreshListener;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.ResourceCache;
import com.braratia.mobile.utils.ResourceCache.LoadListener;
import com.braratia.mobile.utils.ViewImageLoader;

/**
 * 商家下的商品列表
 */
public class ProductListActivity extends Activity implements OnClickListener,
		RefreshListener, LoadListener {
	private static final int CACHE_MAX_AGE = 5 * 60;
	private static final int REFRESH_REQUEST = 2;
	private static final int LOAD_MORE_REQUEST = 3;
	String categoryType;
	private String shopId;
	/**
	 * 1-based page number sent with loadSignedPage. It goes up on each load-more and is reset to 1
	 * on refresh or when a page comes back short.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	Button backButton;
	TextView titleText;
	XListView listView;
	CustomProgressDialog loadingDialog;
	ProductListAdapter adapter;
	private Cursor cursor;
	private MergeAdapter wrapperAdapter;
	private ResourceCache dataLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);
		
		loadingDialog = CustomProgressDialog.create(this);
		loadingDialog.showDialog();
		loadingDialog.setCancelable(false);
		shopId = getIntent().getStringExtra("shopId");
		categoryType = getIntent().getStringExtra("CategoryType");
		dataLoader = new ResourceCache(this, this);
		backButton = (Button) findViewById(R.id.barback1);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.bartitle1);
		titleText.setText("商品列表");
		listView = (XListView) findViewById(R.id.list_productlist);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		
		 // Reads rows 0 to pageSize from the cache; a null or empty cursor means the first page
		 // has to be loaded.
		 cursor =dataLoader.queryCursorFrom(buildListUrl(), 0,
		 	pageSize, CACHE_MAX_AGE);
		 if (cursor == null || cursor.getCount() == 0) {
		 	dataLoader.loadSignedPage(buildListUrl(), pageIndex, pageSize,REFRESH_REQUEST);
		 } else{
			showList();
		 }

		listView.setOnItemClickListener(new ProductListItemClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cursor != null)
			cursor.close();
		dataLoader.close();
	}

	private void showList() {
		if (loadingDialog!=null&&loadingDialog.isShowing()) {
			loadingDialog.dismissDialog();
		}
		// Each call wraps the current cursor in a new adapter and MergeAdapter, so a refresh
		// rebuilds the list rather than swapping cursors.
		adapter = new ProductListAdapter(this,cursor, new ViewImageLoader(this, listView), listView);
		wrapperAdapter = new MergeAdapter(adapter);
		listView.setAdapter(wrapperAdapter);
	}
	
	private String buildListUrl() {
		return String.format(AppConfig.PRODUCT_BY_DIET_SHOP_URL, shopId);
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
			cursor = dataLoader.queryCursorFrom(buildListUrl(), 0, pageSize,CACHE_MAX_AGE);
			if (cursor != null && cursor.getCount() > 0) {
				refreshListView();
				showList();
			}else{
				// An empty result after a refresh leaves the old adapter in place and tells the
				// user the shop has no products.
				loadingDialog.dismissDialog();
				refreshListView();
				Toast.makeText(this, "该商店没有商品", Toast.LENGTH_LONG)
						.show();
			}
		}
		else if (requestId == LOAD_MORE_REQUEST) {
			int curSize = 0;
			if (cursor != null)
				curSize = cursor.getCount();

			// Re-queries the cache for everything shown so far plus one page; with 10 rows shown
			// this asks for 20. Exactly 20 rows keeps load-more on. Fewer means the last page has
			// arrived, so pull-to-load is turned off and pageIndex returns to 1.
			Cursor next = dataLoader.queryCursorFrom(buildListUrl(), 0,
					curSize + pageSize, CACHE_MAX_AGE);
			if (next.getCount() == curSize + pageSize) {
				listView.setPullLoadEnable(true);
			}
			else {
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
		listView.setPullLoadEnable(true);
		// Drops every cached row for this list so the reload starts again from page 1.
		dataLoader.clearResource(buildListUrl(), 0,
				ResourceCache.UNBOUNDED);
		pageIndex = 1;
		dataLoader.loadSignedPage(buildListUrl(), pageIndex, pageSize,
				REFRESH_REQUEST);
	}
	@Override
	public void onLoadMore() {
		int curSize = 0;
		if (cursor != null)
			curSize = cursor.getCount();

		Cursor next = dataLoader.queryCursorFrom(buildListUrl(), 0,
				curSize + pageSize, CACHE_MAX_AGE);
		// If the cache already holds the next page, the cursors are swapped without a network
		// load. Otherwise pageIndex advances and that page is loaded, finishing in onLoaded with
		// LOAD_MORE_REQUEST.
		if (next.getCount() == curSize + pageSize) {
			if (cursor != null)
				cursor.close();
			refreshListView();

			cursor = next;

			pageIndex++;
			adapter.changeCursor(cursor);
		}else {
			next.close();
			pageIndex++;
			dataLoader.loadSignedPage(buildListUrl(), pageIndex, pageSize,
					LOAD_MORE_REQUEST);
		}
	}
	private void refreshListView() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(CommonUtils.getCurrentDateTime());
	}	
}
