/*
 * Shows search results as either a shop list (searchState "1") or a product list (any other
 * value), with a "load more" row at the end. On activity creation it clears the cached rows for
 * the url and then queries the local ResourceCache. If no rows come back, it asks the cache to
 * load a signed page, and onLoaded runs the query again once that load finishes. The cursor field
 * is shared by showResults, onLoaded and onDestroy. Each load-more reply replaces it and swaps it
 * into the active adapter.
 */
package com.braratia.mobile.ui.fragments;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.braratia.mobile.R;
import com.braratia.mobile.ui.adapters.GetMoreAdapter;
import com.braratia.mobile.ui.adapters.MergeAdapter;
import com.braratia.mobile.ui.adapters.ProductSearchResultListAdapter;
import com.braratia.mobile.ui.adapters.ShopSearchResultListAdapter;
import com.braratia.mobile.ui.dialogs.CustomProgressDialog;
import com.braratia.mobile.utils.ResourceCache;
import com.braratia.mobile.utils.ViewImageLoader;

public class ProductSearchResultFragment extends Fragment implements ResourceCache.LoadListener {
	//缓存有效时间（秒）
	static final int CACHE_MAX_AGE = 300;
	//刷新加载
	private static final int MSG_RELOAD = 2;
	//加载更多
	static final int MSG_LOAD_MORE = 3;

	CustomProgressDialog progressDialog;

	ResourceCache dataLoader;

	/**
	 * page starts at 1 and is sent with the MSG_RELOAD load. The load-more branch resets it to 1
	 * when fewer rows than requested come back.
	 */
	int page; 
	int pageSize; 

	String url, searchState;
	//游标
	Cursor cursor;

	ListView listView;
	ProductSearchResultListAdapter productAdapter;
	ShopSearchResultListAdapter shopAdapter;	
	//加载更多
	GetMoreAdapter getMoreAdapter;
	MergeAdapter wrapperAdapter;

	public ProductSearchResultFragment() {
		super();
		page = 1;
		pageSize = 10;
	}

	/**
	 * 新建实例
	 */
	public static ProductSearchResultFragment newInstance(String url, int searchState) {
		// searchState is stored as a string, so passing 1 gives "1". showResults and onLoaded
		// compare against that value to choose the shop adapter, and any other number chooses
		// products.
		ProductSearchResultFragment fragment = new ProductSearchResultFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putString("searchState", searchState + "");
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without arguments, url falls back to "" and searchState to "1", so the shop list is
		// used.
		super.onCreate(savedInstanceState);
		//获取请求url
		url = getArguments() != null ? getArguments().getString("url") : "";
		//搜索状态
		searchState = getArguments() != null ? getArguments().getString("searchState") : "1";
		//加载缓存
		dataLoader = new ResourceCache(getActivity(), this);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_search_result_product_list, null);
		listView = (ListView) fragmentView.findViewById(R.id.list_search_result_product_list);
		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		progressDialog = CustomProgressDialog.create(getActivity());
		progressDialog.showDialog();
		progressDialog.setCancelable(false);

		//先清除resource
		dataLoader.clearResource(url, 0, ResourceCache.UNBOUNDED);
		// Reads up to pageSize rows from index 0 that are no older than CACHE_MAX_AGE seconds. On
		// a null or empty result, the first page is requested with MSG_RELOAD, and onLoaded
		// repeats this same query when the load finishes.
		cursor = dataLoader.queryCursorFrom(url, 0, pageSize , CACHE_MAX_AGE);
		if (cursor != null && cursor.getCount() > 0) {
			showResults();
		}else {
			dataLoader.loadSignedPage(url, page, pageSize, MSG_RELOAD);
		}

		listView.setOnItemClickListener(new ProductSearchItemClickListener(this));
	}

	/**
	 * Needs cursor to be set first, because each call builds new adapters around the current
	 * cursor. The progress dialog is dismissed before the list is shown.
	 */
	private void showResults(){
		progressDialog.dismissDialog();
		if(searchState.equals("1")){
			shopAdapter = new ShopSearchResultListAdapter(getActivity(), cursor, new ViewImageLoader(getActivity(), listView), listView);
		}else{
			productAdapter = new ProductSearchResultListAdapter(getActivity(), cursor, new ViewImageLoader(getActivity(), listView), listView);
		}
		// Built before the MergeAdapter, which takes it as its last part so the load-more row
		// follows the results.
		getMoreAdapter = new ProductSearchLoadMoreAdapter(ProductSearchResultFragment.this, getActivity());
		if(searchState.equals("1")){
			wrapperAdapter = new MergeAdapter(null, shopAdapter, getMoreAdapter);
		}else{
			wrapperAdapter = new MergeAdapter(null, productAdapter, getMoreAdapter);
		}
		
		listView.setAdapter(wrapperAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the latest cursor before closing the cache it was read from.
		if(cursor != null){
			cursor.close();
		}
		dataLoader.close();
	}

	@Override
	public void onLoaded(int what) {
		// The first page arrived. If the cache still holds no rows, the dialog closes and a toast
		// says nothing was found.
		if (what == MSG_RELOAD) {
			
			cursor = dataLoader.queryCursorFrom(url, 0, pageSize, CACHE_MAX_AGE);
			if (cursor != null && cursor.getCount() > 0) {
				showResults();
			}else {
				progressDialog.dismissDialog();
				Toast.makeText(getActivity(), "没有搜索到你要查找的商品！" , Toast.LENGTH_LONG).show();
			}
		}else if (what == MSG_LOAD_MORE) {    //加载更多

			// Asks for the shown row count plus one page, from row 0. With 10 rows shown and
			// pageSize 10 it asks for 20. Getting exactly 20 keeps "load more" on, while getting
			// 15 turns it off.
			Cursor newCursor = dataLoader.queryCursorFrom(url, 0, (cursor != null ? cursor.getCount(): 0 ) + pageSize, CACHE_MAX_AGE);
			if (newCursor.getCount() == ((cursor != null ? cursor.getCount(): 0 ) + pageSize)) {
				getMoreAdapter.setHasMore(true);
			}else {
				getMoreAdapter.setHasMore(false);
				//没有更多结果了
				page = 1;
			}
			
			// The old cursor is closed only after the comparison above, which reads its count.
			if(cursor != null){
				cursor.close();
			}
			cursor = newCursor;
			// changeCursor swaps the new rows into the adapter that showResults built for the same
			// searchState, and the MergeAdapter keeps wrapping that adapter.
			if(searchState.equals("1")){
				//页面刷新查看更多(数据更新)
				shopAdapter.changeCursor(cursor);
			}else{
				//页面刷新查看更多(数据更新)
				productAdapter.changeCursor(cursor);
			}
			

		}else {
			// Any other message code only hides the progress dialog, and only if it is still
			// showing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismissDialog();
			}
		}
	}

}
