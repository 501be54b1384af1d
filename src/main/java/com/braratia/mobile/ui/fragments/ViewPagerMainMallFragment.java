/*
 * Builds the mall page, which has a fixed four-entry category grid, an auto-scrolling ad banner
 * with indicator dots, and a product list fed from a database cursor. Products are read from the
 * local cache first. If the cache is empty, a signed page load is requested, a background thread
 * is started, and onLoaded later fills the list or shows a hint by request code. The banner is
 * built in onResume from the static BitmapUtil.mallAdvertUrls list, and setupBanner must run
 * before updateDots. A single static instance is handed out until onDestroy clears it.
 */
package com.braratia.mobile.ui.fragments;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braratia.mobile.R;
import com.braratia.mobile.ui.adapters.ImageViewAdapter;
import com.braratia.mobile.ui.adapters.MergeAdapter;
import com.braratia.mobile.ui.adapters.ProductListAdapter;
import com.braratia.mobile.ui.views.AutoScrollViewPager;
import com.braratia.mobile.ui.views.NoScrollListView;
import com.braratia.mobile.utils.AppConfig;
import com.braratia.mobile.utils.BitmapUtil;
import com.braratia.mobile.utils.HttpRequestQueue;
import com.braratia.mobile.utils.ResourceCache;
import com.braratia.mobile.utils.ViewImageLoader;

/**
 * 赚乐城导航页
 *
 */
public class ViewPagerMainMallFragment extends Fragment
		implements View.OnClickListener, ResourceCache.LoadListener {

	/**
	 * Passed as the last argument to queryCursorFrom, so only cached product rows within this
	 * limit are reused.
	 */
	static final int CACHE_TIME = 300;
	/**
	 * Fills the placeholder in the product URL template, so the cache lookup and the network load
	 * use the same URL.
	 */
	private static final String STATE_TYPE = "2";// 状态类型

	/**
	 * Request code for product loads; onLoaded takes the product branch only for this value.
	 */
	static final int REQUEST_PRODUCTS = 30;
	/**
	 * Request code sent with the ad request, so the reply can be told apart on the handler.
	 */
	static final int REQUEST_ADS = 35;

	/**
	 * 标题栏
	 */
	TextView titleView;
	/**
	 * 刷新猜你喜欢
	 */
	TextView hintView;
	/**
	 * 相关广告title
	 */
	TextView adsHintView;
	/**
	 * 分类菜单,GridView
	 */
	GridView categoryGrid;
	/**
	 * Reads the parallel arrays categoryNames and categoryIcons by the same position, so both must
	 * keep the same order and length.
	 */
	CategoryAdapter categoryAdapter;
	/**
	 * 猜你喜欢商品Listview
	 */
	NoScrollListView productList;
	/**
	 * ScrollViwe整个布局
	 */
	ScrollView scrollView;
	/**
	 * 分类图标
	 */
	int[] categoryIcons = { R.drawable.restaurant_img_selector,
			R.drawable.hotel_img_selector, R.drawable.entertainment_img_normal,
			R.drawable.car_img_selector };
	/**
	 * 分类名称
	 */
	String[] categoryNames = { "美食", "酒店", "休闲娱乐", "汽车服务" };

	/**
	 * 广告指示点
	 */
	ImageView[] dotViews;

	/**
	 * Used only for the network page request; the cache query always reads from offset 0.
	 */
	int currentPage = 1;
	/**
	 * Row count for both the cache query and the network page.
	 */
	int pageSize = 10;
	ProductListAdapter productAdapter;
	ImageViewAdapter bannerAdapter;

	/**
	 * 正在刷新广告Progress
	 */
	ProgressBar adsProgress;

	ProgressBar refreshProgress;

	private ViewGroup dotContainer;
	/**
	 * 广告LunBoView
	 */
	AutoScrollViewPager bannerPager;
	/**
	 * Wraps the product adapter and is replaced on every showProducts call.
	 */
	private MergeAdapter productWrapper;
	/**
	 * Closed in onDestroy before the loader itself is closed.
	 */
	Cursor productCursor;
	/**
	 * Kept so onDestroy can interrupt the pending refresh.
	 */
	private Thread loadThread;
	ResourceCache dataLoader;

	static class CategoryViewHolder {
		TextView label;
	}

	/**
	 * 分类GridView适配器
	 *
	 */
	class CategoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count comes from the names, so categoryIcons needs at least as many entries or
			// getView fails on the icon lookup.
			return categoryNames.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CategoryViewHolder holder;
			// Inflates and tags a holder only for a new row; recycled rows reuse the tagged label.
			if (convertView == null) {
				holder = new CategoryViewHolder();
				convertView = getLayoutInflater(null).inflate(
						R.layout.gv_item_mall_main, null);
				holder.label = (TextView) convertView
						.findViewById(R.id.tv_gv_item_mall_main);
				convertView.setTag(holder);
			} else {
				holder = (CategoryViewHolder) convertView.getTag();
			}

			holder.label.setText(categoryNames[position]);
			Drawable drawable = getResources().getDrawable(
					categoryIcons[position]);
			// setCompoundDrawables draws with the drawable's own bounds, so without this the icon
			// would have zero size; here it is 60 by 60 pixels.
			drawable.setBounds(0, 0, 60, 60);
			// Places the icon above the label text.
			holder.label.setCompoundDrawables(null, drawable, null, null);
			holder.label.setTextSize(16);
			holder.label.setCompoundDrawablePadding(2);
			return convertView;
		}
	}

	private static ViewPagerMainMallFragment instance;

	/**
	 * The index is ignored, and the same object is returned until onDestroy sets instance back to
	 * null.
	 */
	public static ViewPagerMainMallFragment getInstance(int index) {
		if (instance == null)
			instance = new ViewPagerMainMallFragment();
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here so it exists before onActivityCreated calls loadProducts.
		dataLoader = new ResourceCache(getActivity(), null);
	}

	/**
	 * Set true when the ad refresh is tapped and reset on every resume.
	 */
	boolean loadingAds = false;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View contentView = layoutInflater.inflate(
				R.layout.vp_item_mall_main, parent,
				false);
		titleView = (TextView) contentView.findViewById(R.id.bartitle);
		hintView = (TextView) contentView.findViewById(R.id.tv_sxxh_mainmall);
		adsHintView = (TextView) contentView.findViewById(R.id.tv_sxgg_mainmall);
		titleView.setText("赚乐城");
		categoryGrid = (GridView) contentView
				.findViewById(R.id.gv_vp_item_mall_main);
		bannerPager = (AutoScrollViewPager) contentView
				.findViewById(R.id.bannerPager_mall_main);
		productList = (NoScrollListView) contentView
				.findViewById(R.id.lv_vp_item_mall);
		dotContainer = (ViewGroup) contentView
				.findViewById(R.id.viewGroup_mall_main);
		scrollView = (ScrollView) contentView.findViewById(R.id.sv_mall_main);
		adsProgress = (ProgressBar) contentView
				.findViewById(R.id.pb_sxgg_mainmall);
		refreshProgress = (ProgressBar) contentView
				.findViewById(R.id.pb_sxxh_mainmall);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		hintView.setOnClickListener(this);
		adsHintView.setOnClickListener(this);
		categoryAdapter = new CategoryAdapter();
		categoryGrid.setAdapter(categoryAdapter);
		// Each listener receives this fragment, so it can reach its fields.
		categoryGrid.setOnItemClickListener(new MallCategoryClickListener(this));
		bannerPager.setInterval(2000);
		bannerPager.setCycle(true);

		bannerPager.setSlideBorderMode(0);
		bannerPager.setAutoScrollDurationFactor(10);
		bannerPager.setOnPageChangeListener(new MallPageChangeListener(this));
		productList.setOnItemClickListener(new MallItemClickListener(this));
		loadProducts();
	}

	public void loadProducts() {
		// First tries the cache: up to pageSize rows from offset 0, no older than CACHE_TIME.
		productCursor = dataLoader.queryCursorFrom(
				topProductsUrl(), 0, pageSize, CACHE_TIME);
		if (productCursor != null && productCursor.getCount() > 0) {
			showProducts();
		} else {
			// On a cache miss, requests the network page under REQUEST_PRODUCTS so onLoaded routes
			// the result to the product branch.
			dataLoader.loadSignedPage(
					topProductsUrl(), currentPage, pageSize,
					REQUEST_PRODUCTS);
			loadThread = new Thread(new MallRefreshTask(this));
			loadThread.start();
		}
	}

	/**
	 * Builds a new adapter on whatever productCursor holds, so callers check for rows first; it
	 * also hides the hint and spinner.
	 */
	final void showProducts() {
		hintView.setVisibility(View.GONE);
		refreshProgress.setVisibility(View.GONE);
		productAdapter = new ProductListAdapter(getActivity(),
				productCursor, new ViewImageLoader(
				getActivity(), productList), productList);
		productWrapper = new MergeAdapter(productAdapter);
		productList.setAdapter(productWrapper);
	}

	/**
	 * 广告URL地址
	 */
	final String advertUrl() {
		// The config value is a format template; "1" fills its placeholder, then page 1 with 5
		// items is appended.
		String url = AppConfig.ADVERT_IMGS_URL;
		url = String.format(url, "1");
		url = url + "&page=1&pagesize=5";
		return url;
	}

	final String topProductsUrl() {
		String url = AppConfig.PRODUCT_TOP5_URL;
		url = String.format(url, STATE_TYPE);
		return url;
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		loadingAds = false;
		// The banner is set up only when the static ad list is non-empty; otherwise no dots or
		// adapter are created.
		if (BitmapUtil.mallAdvertUrls != null && BitmapUtil.mallAdvertUrls.size() > 0) {
			// 广告列表是静态的，系统重建的新页面还没有适配器时先建好
			if (bannerAdapter == null)
				setupBanner();
			bannerAdapter.notifyDataSetChanged();
			bannerPager.startAutoScroll();
		}
		// Returns the page to the top on every resume; setScrollY is why the NewApi lint check is
		// suppressed.
		scrollView.setScrollY(0);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the timer while the page is hidden; onResume restarts it.
		bannerPager.stopAutoScroll();
	}

	final void updateDots(int position) {
		// Marks exactly the dot at position as selected. For example, with 3 dots and position 1,
		// dot 1 is selected and dots 0 and 2 are normal; a position out of range selects none.
		for (int index = 0; index < dotViews.length; index++) {
			if (index == position)
				dotViews[index].setBackgroundResource(R.drawable.point_select);
			else
				dotViews[index].setBackgroundResource(R.drawable.point_nomal);
		}
	}

	final void setupBanner() {

		// One dot per ad URL; clearing the container first keeps a rebuild from doubling the dots.
		dotViews = new ImageView[BitmapUtil.mallAdvertUrls.size()];
		if (dotContainer != null)
			dotContainer.removeAllViews();
		for (int index = 0; index < dotViews.length; index++) {
			final ImageView dotView = new ImageView(getActivity());
			dotView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			dotViews[index] = dotView;
			// The first dot starts selected to match the first banner page.
			if (index == 0) {
				dotViews[index].setBackgroundResource(R.drawable.point_select);
			} else
				dotViews[index].setBackgroundResource(R.drawable.point_nomal);
			// Each dot gets wrap_content size with 5-pixel side margins in the container.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			dotContainer.addView(dotView, layoutParams);
		}

		// Uses the same static list that sized the dots, so the dot count and the page count
		// match.
		bannerAdapter = new ImageViewAdapter(getActivity()
				.getSupportFragmentManager(), BitmapUtil.mallAdvertUrls);
		bannerPager.setAdapter(bannerAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 不再等5秒后的刷新，免得它给已销毁的页面请求并建广告条
		if (loadThread != null)
			loadThread.interrupt();
		if (productCursor != null)
			productCursor.close();
		dataLoader.close();
		dataLoader = null;
		// 随界面一起释放单例，getInstance不再交出已销毁的旧页面
		instance = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onLoaded(int type) {
		// Re-reads the cache, this time without the age limit; if no rows come back, the hint says
		// there are no recommended products.
		if (type == REQUEST_PRODUCTS) {
			productCursor = dataLoader.queryCursor(topProductsUrl(),
					0, pageSize);
			if (productCursor != null && productCursor.getCount() > 0)
				showProducts();
			else {
				hintView.setText("没有猜你喜欢商品");
				refreshProgress.setVisibility(View.GONE);
				hintView.setVisibility(View.VISIBLE);
			}
		} else {
			// Any other request code only stops the spinner and shows the hint again for a retry.
			refreshProgress.setVisibility(View.GONE);
			hintView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_sxxh_mainmall:
			AppConfig.toastShown = false;
			// Hides the hint and shows the spinner before reloading; a cache hit in loadProducts
			// hides the spinner again at once.
			hintView.setVisibility(View.GONE);
			refreshProgress.setVisibility(View.VISIBLE);
			loadProducts();
			break;
		case R.id.tv_sxgg_mainmall:
			// Shows the ad spinner; the reply comes back on handler tagged REQUEST_ADS.
			loadingAds = true;
			adsProgress.setVisibility(View.VISIBLE);
			adsHintView.setVisibility(View.GONE);
			HttpRequestQueue.get(advertUrl(), handler,
					REQUEST_ADS);
			break;
		default:
			break;
		}
	}

	/**
	 * Created with the fragment, so it already exists when onClick posts the ad request.
	 */
	Handler handler = new Handler(new MallMessageHandler(this));
}
