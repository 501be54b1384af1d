/*
 * Lists the shops of one category in the current city as a paged, pull-to-refresh list whose rows
 * come from ResourceCache through a Cursor. In onCreate the first page is read from the cache, and
 * a network load under REQUEST_REFRESH starts only when nothing is cached. Refresh and
 * distance-filter changes clear the cached rows for the current URL and reload from page 1.
 * Loading more either takes the next page already in the cache or requests it under
 * REQUEST_LOAD_MORE. The activity owns the cursor field: each swap closes the old cursor and
 * onDestroy closes the last one.
 */
package com.braratia.mobile.ui.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.adapters.MergeAdapter;
import com.braratia.mobile.ui.adapters.ShopListAdapter;
import com.braratia.mobile.ui.dialogs.CustomProgressDialog;
import com.braratia.mobile.ui.views.XListView;
import com.braratia.mobile.utils.AppConfig;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DensityUtil;
import com.braratia.mobile.utils.ResourceCache;
import com.braratia.mobile.utils.ViewImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressLint("InflateParams")
public class ShopListActivity extends Activity implements ResourceCache.LoadListener, View.OnClickListener, XListView.RefreshListener {
	private final static int CACHE_TIME = 5 * 60;

	/**
	 * Request ids that onLoaded uses to tell a first-page load from a next-page load.
	 */
	private final static int REQUEST_REFRESH = 2;

	private final static int REQUEST_LOAD_MORE = 3;

	XListView listView;
	ShopListAdapter adapter;
	/**
	 * 1-based page number sent to loadSignedPage. Cursor queries instead use a 0-based row offset
	 * and a row count.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	String searchKeyword;
	private ResourceCache httpRequester;

	CustomProgressDialog loadingDialog;
	private Cursor cursor;
	
	String categoryType = "";
	
	/**
	 * End distance put into the nearby URL; it is used only when distanceIndex is 1.
	 */
	String distanceLimit="5000";
	
	TextView titleView;

	Button backButton, locationButton;

	private String shopListName;
	PopupWindow filterPopup;

	int distanceIndex = 0;// 0代表无限，1代表限制

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_list);
		AppConfig.toastShown = false;
		loadingDialog = CustomProgressDialog.create(this);
		loadingDialog.showDialog();
		loadingDialog.setCancelable(false);
		shopListName = getIntent().getStringExtra("name");
		categoryType = getIntent().getStringExtra("CategoryType");
		httpRequester = new ResourceCache(this, this);

		titleView = (TextView) findViewById(R.id.pop_bartitle2_tv);
		titleView.setText(shopListName + "列表");

		backButton = (Button) findViewById(R.id.pop_barback2);
		locationButton = (Button) findViewById(R.id.pop_barOk2);
		locationButton.setBackgroundResource(R.drawable.dingwei_shop_list);
		locationButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		listView = (XListView) findViewById(R.id.lv_shoplist);

		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		// Asks for rows 0 to pageSize of the cached list; an empty or null result falls through to
		// a network load of page 1.
		cursor = httpRequester.queryCursorFrom(buildListUrl(distanceIndex), 0, pageSize, CACHE_TIME);
		if (cursor != null && cursor.getCount() > 0) {
			showList();
		} else {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			httpRequester.loadSignedPage(buildListUrl(distanceIndex), pageIndex, pageSize, REQUEST_REFRESH);
		}
		listView.setOnItemClickListener(new ShopListItemClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
		}
		// Releases the cache only after the cursor is closed, because the cursor reads from that
		// cache.
		httpRequester.close();
	}

	private void showList() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismissDialog();
		}
		// A new adapter, wrapped in a MergeAdapter, is built around the current cursor each time
		// this runs.
		adapter = new ShopListAdapter(this, cursor, new ViewImageLoader(this, listView), listView);
		MergeAdapter mergeAdapter = new MergeAdapter(adapter);
		listView.setAdapter(mergeAdapter);
	}

	private String buildListUrl(int flag) {
		String city = DZMRApplication.instance.city;
		
		// An empty city falls back to a fixed default name. The value is URL-encoded as UTF-8
		// before it is placed in the query.
		if (city == null || city.equals("")) {
			city = "北京市";
		}

		try {
			city = URLEncoder.encode(city, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Flag 0 uses the plain category and city URL. Any other flag adds the device position,
		// start distance "1" and end distance distanceLimit; for example, the 2000 choice gives
		// startDistance=1&endDistance=2000. Each filter produces a different URL and so its own
		// cache entries.
		if (flag == 0) {
			return String.format( AppConfig.DIET_BY_INFO_SIMPLE_URL, categoryType, city);
		} else {
			return String.format( AppConfig.SERVER_URL + "/PRODUCT/DietByInfo.aspx?CategoryType=%s&city=%s&ShopType=0&personalLo=%s&personaltLa=%s&startDistance=%s&endDistance=%s",
							    categoryType,
							    city,
							    DZMRApplication.instance.locationInfo.getLongitude(),
								DZMRApplication.instance.locationInfo.getLatitude(),
								"1",
								distanceLimit);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_barback2:
			finish();
			break;
		case R.id.pop_barOk2:
			startService(DZMRApplication.instance.serviceIntent);
			showFilterPopup(v);
			break;
		}

	}

	private void showFilterPopup(View v) {
		final View layout = this.getLayoutInflater().inflate(R.layout.item_popupwindow_shoplist, null);
		filterPopup = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		filterPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));

		// Shifts the popup 18dp to the left of its anchor, converted to pixels.
		filterPopup.showAsDropDown(v, -DensityUtil.dipToPx(this, 18), 0);
		// 使其聚集
		filterPopup.setFocusable(true);
		// 设置允许在外点击消失
		filterPopup.setOutsideTouchable(true);
		// 刷新状态
		filterPopup.update();
	}

	/**
	 * The unlimited choice and any unrecognised view both reset to index 0 with limit 5000. Every
	 * other choice uses index 1 with its own limit.
	 */
	public void popclick(View v) {
		switch (v.getId()) {
		case R.id.tv_popwin_buxian:
			distanceIndex = 0;
			distanceLimit="5000";
			reloadWithFilter();
			break;
		case R.id.tv_popwin_yiqian:
			distanceIndex = 1;
			distanceLimit="1000";
			reloadWithFilter();
			break;
		case R.id.tv_popwin_liangqian:
			distanceIndex = 1;
			distanceLimit="2000";
			reloadWithFilter();
			break;
		case R.id.tv_popwin_sanqian:
			distanceIndex = 1;
			distanceLimit="3000";
			reloadWithFilter();
			break;
		default:
			distanceIndex = 0;
			distanceLimit="5000";
			reloadWithFilter();
			break;
		}
	}

	/**
	 * Closes the popup and shows a fresh, non-cancellable loading dialog before the first page is
	 * reloaded for the new filter.
	 */
	private void reloadWithFilter() {
		filterPopup.dismiss();
		loadingDialog = null;
		loadingDialog = CustomProgressDialog.create(this);
		loadingDialog.showDialog();
		loadingDialog.setCancelable(false);

		loadFirstPage();
	}

	@Override
	public void onRefresh() {
		loadFirstPage();
	}

	@Override
	public void onLoaded(int requestId) {
		// Rows present: the footer is shown so more can be loaded. No rows: the footer is hidden,
		// an empty list is still bound, and a toast says the category has no shops.
		if (requestId == REQUEST_REFRESH) {
			cursor = httpRequester.queryCursorFrom(buildListUrl(distanceIndex), 0, pageSize, CACHE_TIME);
			if (cursor != null && cursor.getCount() > 0) {
				finishListLoading();
				listView.showFooter();
				showList();
			} else {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismissDialog();
				}
				listView.hideFooter();
				finishListLoading();
				showList();
				Toast toast = Toast.makeText(this, "该分类没有店铺", Toast.LENGTH_LONG);
				toast.show();
			}
		} else if (requestId == REQUEST_LOAD_MORE) {
			int oldCount;
			if (cursor != null) {
				oldCount = cursor.getCount();
			} else {
				oldCount = 0;
			}
			// A full page means more rows may follow. For example, with 10 shown and pageSize 10,
			// 20 rows keep loading enabled, while 15 disable it and reset pageIndex to 1.
			Cursor newCursor = httpRequester.queryCursorFrom(buildListUrl(distanceIndex), 0, oldCount + pageSize, CACHE_TIME);
			if (newCursor.getCount() == oldCount + pageSize) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
				pageIndex = 1;
			}

			if (cursor != null) {
				cursor.close();
			}
			finishListLoading();
			cursor = newCursor;
			// The adapter switches to the new cursor only after the old one has been closed.
			adapter.changeCursor(cursor);
		} else {
			// Any other request id closes the dialog, hides the footer and rebinds the current
			// cursor.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismissDialog();
			}

			listView.hideFooter();
			finishListLoading();
			showList();
		}
	}

	/**
	 * Clearing every cached row for the URL from offset 0 ensures the reread in onLoaded holds
	 * only the new reply, not stale pages.
	 */
	private void loadFirstPage() {
		listView.setPullLoadEnable(true);
		httpRequester.clearResource(buildListUrl(distanceIndex), 0, ResourceCache.UNBOUNDED);
		pageIndex = 1;
		httpRequester.loadSignedPage(buildListUrl(distanceIndex), pageIndex, pageSize, REQUEST_REFRESH);
	}

	@Override
	public void onLoadMore() {
		int oldCount;
		if (cursor != null) {
			oldCount = cursor.getCount();
		} else {
			oldCount = 0;
		}
		// When the cache already holds the next page it is shown with no request; otherwise the
		// rows come back via REQUEST_LOAD_MORE. Either way the page index advances.
		Cursor newCursor = httpRequester.queryCursorFrom(buildListUrl(distanceIndex), 0, oldCount + pageSize, CACHE_TIME);
		if (newCursor.getCount() == oldCount + pageSize) {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			finishListLoading();
			cursor = newCursor;
			pageIndex++;
			adapter.changeCursor(cursor);
		} else {
			if (newCursor != null) {
				newCursor.close();
			}
			// The index advances before the request, so after page 1 the next call asks for page
			// 2.
			pageIndex++;
			httpRequester.loadSignedPage(buildListUrl(distanceIndex), pageIndex, pageSize, REQUEST_LOAD_MORE);
		}
	}

	/**
	 * Stops both the refresh and the load-more indicators and stamps the refresh time, whichever
	 * of the two was running.
	 */
	private void finishListLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(CommonUtils.getCurrentDateTime());
	}
}
