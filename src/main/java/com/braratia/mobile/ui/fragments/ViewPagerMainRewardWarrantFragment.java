/*
 * Builds the reward-warrant tab in code: a title, an auto-scrolling advert banner with a dot
 * indicator, a two-by-two grid of task cards, a gift button placed over the first card, and a
 * one-time guide overlay. onCreate derives every grid size from the screen width, and onCreateView
 * uses those sizes, so that order matters. onActivityCreated sets up the banner, shows the guide
 * and requests the advert list through messageHandler. initPointIndicator and selectPoint build
 * and update the dots from the static BitmapUtil.rewardAdvertUrls. onResume and onPause start and
 * stop auto-scrolling, and getInstance hands out one shared instance, which onDestroy clears.
 */
package com.braratia.mobile.ui.fragments;

import com.braratia.mobile.utils.AppConfig;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.adapters.ImageViewAdapter;
import com.braratia.mobile.ui.views.AutoScrollViewPager;
import com.braratia.mobile.utils.BitmapUtil;
import com.braratia.mobile.utils.DensityUtil;
import com.braratia.mobile.utils.HttpRequestQueue;

public class ViewPagerMainRewardWarrantFragment extends Fragment {

	/**
	 * Key passed to DZMRApplication.instance.isGuideShown to check whether this tab's guide
	 * overlay has already been shown.
	 */
	static final String GUIDE_SHOWN_KEY = "VPMRWF";
	/**
	 * Tag that is passed together with messageHandler to HttpRequestQueue.get for the advert list
	 * request.
	 */
	static final int ADS_REQUEST_CODE = 0x24;
	/**
	 * Shared by every call to getInstance, so the same fragment object is handed back each time
	 * until it is destroyed.
	 */
	private static ViewPagerMainRewardWarrantFragment instance;

	// 顶部标题栏文字信息
	TextView titleView;

	// 任务卡片区域布局
	RelativeLayout rootLayout;

	// Banner轮播图
	AutoScrollViewPager bannerPager;
	// 轮播图指示点
	ViewGroup pointContainer;
	/**
	 * One dot for each entry of BitmapUtil.rewardAdvertUrls at the time initPointIndicator runs;
	 * it is null before that, so selectPoint must not be called earlier.
	 */
	ImageView[] pointViews;
	/**
	 * Created in initPointIndicator over BitmapUtil.rewardAdvertUrls; onResume restarts the banner
	 * only once this exists.
	 */
	ImageViewAdapter bannerAdapter;

	// 消息处理器（Message Handler）
	private Handler messageHandler = new Handler(new RewardWarrantMessageHandler(this));

	// 指导用户使用主页功能图片
	private int guideImageRes = 0;

	// 网格布局尺寸参数
	int mScreenWidth;
	/**
	 * Side of one full card square in pixels, set in onCreate.
	 */
	int mItemSize;
	int mMarginLeft;
	int mMarginTop;
	int mMarginRight;
	int mMarginBottom;
	/**
	 * Gap between cards, and between the half-size tiles inside a card.
	 */
	int mSmallGap;
	/**
	 * Side of a half-size tile: two tiles plus one mSmallGap fill one mItemSize.
	 */
	int mHalfItemSize;

	// 大礼包按钮
	ImageView bigGift;

	/**
	 * 获取单例实例
	 */
	public static ViewPagerMainRewardWarrantFragment getInstance(int number) {
		// The number argument is ignored. After the first call, every caller receives the same
		// instance until it is destroyed.
		if (instance == null) {
			instance = new ViewPagerMainRewardWarrantFragment();
		}
		return instance;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All sizes are in pixels and are computed here because onCreateView and buildCardLayout
		// read them.
		mScreenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		mMarginLeft = DensityUtil.dipToPx(getActivity(), 10);
		mMarginTop = DensityUtil.dipToPx(getActivity(), 20);
		mMarginRight = DensityUtil.dipToPx(getActivity(), 10);
		mMarginBottom = DensityUtil.dipToPx(getActivity(), 20);
		mSmallGap = DensityUtil.dipToPx(getActivity(), 6);

		// The 26 dp subtracted are the 10 dp left margin, the 6 dp gap and the 10 dp right margin,
		// so two cards and their margins span the screen. Example: a 720 px screen at 2 px per dp
		// gives (720 - 52) / 2 = 334 px per card, a 12 px gap, and tiles of (334 - 12) / 2 = 161
		// px. Integer division can leave one pixel over.
		mItemSize = (mScreenWidth - DensityUtil.dipToPx(getActivity(), 26)) / 2;
		mHalfItemSize = (mItemSize - mSmallGap) / 2;

		// 引导图片资源
		guideImageRes = R.drawable.guide3;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The shared instance is released with its activity, so getInstance does not hand out a
		// destroyed fragment that still holds the old views.
		instance = null;
	}

	/**
	 * Adds the guide overlay to the FrameLayout that holds the view R.id.id3 in the window's decor
	 * view. A full-size dim layer goes in first, then the guide image above it, and both get a
	 * close listener holding the same three references. Nothing is added when that parent is not a
	 * FrameLayout.
	 */
	@SuppressLint("NewApi")
	public void showGuideOverlay() {

		// 判断：如果未找到可添加遮罩的根布局容器，或已显示过图片引导，则不显示图片引导
		View rootContainer = getActivity().getWindow().getDecorView()
				.findViewById(R.id.id3);
		// The GUIDE_SHOWN_KEY flag marks the overlay as already shown. While the flag is set, or
		// when the anchor view is absent, nothing is added.
		if (rootContainer == null || DZMRApplication.instance.isGuideShown(GUIDE_SHOWN_KEY))
			return;

		// The overlay is added to the anchor's parent rather than the anchor, so it stacks above
		// the page content in that FrameLayout.
		ViewParent parent = rootContainer.getParent();
		if (!(parent instanceof FrameLayout))
			return;

		final FrameLayout rootLayout = (FrameLayout) parent;
		final ImageView imageGuide = new ImageView(getActivity());
		final TextView textViewFilter = new TextView(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// 设置TextView布局和颜色、事件
		FrameLayout.LayoutParams params_textview = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		textViewFilter.setLayoutParams(params_textview);
		textViewFilter.setOnClickListener(
				new RewardWarrantCloseListener(this, rootLayout, imageGuide, textViewFilter));
		// An alpha of 0x90 over black dims the page underneath while keeping it visible.
		textViewFilter.setBackgroundColor(Color.parseColor("#90000000"));

		// 设置ImageView布局和事件
		imageGuide.setLayoutParams(params);
		imageGuide.setScaleType(ScaleType.FIT_XY);
		// guideImageRes is set in onCreate, which runs before onActivityCreated calls this method.
		imageGuide.setImageResource(guideImageRes);
		imageGuide.setOnClickListener(
				new RewardWarrantCloseListener(this, rootLayout, imageGuide, textViewFilter));
		// The dim layer is added before the image so the image draws above it; a click on either
		// one runs the close listener.
		rootLayout.addView(textViewFilter);
		rootLayout.addView(imageGuide);
	}

	/**
	 * Adds children to rootLayout in drawing order: the card grid, then a transparent placeholder,
	 * then the gift button. Each later view therefore sits above the earlier ones.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.vp_item_rewardwarrant_main, container, false);

		titleView = (TextView) v.findViewById(R.id.bartitle);
		titleView.setText("悬赏令");
		bannerPager = (AutoScrollViewPager) v
				.findViewById(R.id.bannerPager_rewardwarrant);

		pointContainer = (ViewGroup) v.findViewById(R.id.viewGroup_rewardwarrant);

		rootLayout = (RelativeLayout) v.findViewById(R.id.ll_rewardwarrant);
		rootLayout.addView(buildCardLayout());

		// 透明占位视图，高度为两行卡片加边距
		TextView fullview = new TextView(getActivity());
		// The height covers both card rows plus 46 dp of vertical margins: 20 dp top, 6 dp gap and
		// 20 dp bottom. With the example sizes that is 334 * 2 + 92 = 760 px.
		RelativeLayout.LayoutParams fullP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
					mItemSize * 2
						+ DensityUtil.dipToPx(getActivity(), 38 + 8));
		fullview.setLayoutParams(fullP);
		fullview.setBackgroundResource(R.color.transparent1);
		rootLayout.addView(fullview);

		// 左上角大礼包图片按钮
		bigGift = new ImageView(getActivity());
		// The gift button has the same size and top-left margins as the first card, so it lies
		// exactly over that card.
		RelativeLayout.LayoutParams itemP = new RelativeLayout.LayoutParams(
				mItemSize, mItemSize);
		itemP.setMargins(mMarginLeft, mMarginTop, 0, 0);
		bigGift.setLayoutParams(itemP);
		bigGift.setBackgroundResource(R.drawable.dalibao_normal);
		bigGift.setClickable(true);
		rootLayout.addView(bigGift);

		return v;
	}

	/**
	 * Returns a vertical LinearLayout with two rows, and each row holds a full card and a split
	 * card. A split card stacks a row of two half-size tiles and a wide half-height card; item 4
	 * puts the wide card on top. Each split card's height adds up as mHalfItemSize + mSmallGap +
	 * mHalfItemSize = mItemSize.
	 */
	private View buildCardLayout() {
		// 两行两列的任务卡片布局

		// 根布局
		LayoutParams p;
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);

		// Row 1: item 1, item 2
		LinearLayout row1 = new LinearLayout(getActivity());
		row1.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout item1 = new LinearLayout(getActivity());
		p = new LayoutParams(mItemSize, mItemSize);
		// The first card's right margin is the 6 dp gap, and the second card's right margin is the
		// 10 dp right margin, matching the 26 dp subtracted in onCreate.
		p.setMargins(mMarginLeft, mMarginTop, mSmallGap, mSmallGap);
		item1.setLayoutParams(p);
		ImageView btn1_1 = new ImageView(getActivity());
		btn1_1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		btn1_1.setBackgroundResource(R.drawable.dalibao_normal);
		btn1_1.setScaleType(ScaleType.CENTER);
		item1.addView(btn1_1);

		LinearLayout item2 = new LinearLayout(getActivity());
		item2.setOrientation(LinearLayout.VERTICAL);
		p = new LayoutParams(mItemSize, mItemSize);
		p.setMargins(0, mMarginTop, mMarginRight, mSmallGap);
		item2.setLayoutParams(p);

		LinearLayout item2_1_row = new LinearLayout(getActivity());
		item2_1_row.setOrientation(LinearLayout.HORIZONTAL);
		// The bottom margin mSmallGap separates the tile row from the wide card below it.
		p = new LayoutParams(mItemSize, mHalfItemSize);
		p.setMargins(0, 0, 0, mSmallGap);
		item2_1_row.setLayoutParams(p);

		ImageView btn2_1_1 = new ImageView(getActivity());
		p = new LayoutParams(mHalfItemSize, mHalfItemSize);
		p.setMargins(0, 0, mSmallGap, 0);
		btn2_1_1.setLayoutParams(p);
		btn2_1_1.setBackgroundResource(R.drawable.zhoumorenwu);
		btn2_1_1.setScaleType(ScaleType.CENTER);
		ImageView btn2_1_2 = new ImageView(getActivity());
		btn2_1_2
				.setLayoutParams(new LayoutParams(mHalfItemSize, mHalfItemSize));
		btn2_1_2.setBackgroundResource(R.drawable.jiarirenwu);
		btn2_1_2.setScaleType(ScaleType.CENTER);
		item2_1_row.addView(btn2_1_1);
		item2_1_row.addView(btn2_1_2);
		item2.addView(item2_1_row);

		LinearLayout item2_card = new LinearLayout(getActivity());
		item2_card.setOrientation(LinearLayout.VERTICAL);
		p = new LayoutParams(mItemSize, mHalfItemSize);
		item2_card.setLayoutParams(p);
		ImageView btn2_2 = new ImageView(getActivity());
		btn2_2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		btn2_2.setBackgroundResource(R.drawable.maoxianrenwu);
		item2_card.addView(btn2_2);

		item2.addView(item2_card);

		row1.addView(item1);
		row1.addView(item2);

		// Row 2: item 3, item 4
		LinearLayout row2 = new LinearLayout(getActivity());
		row2.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout item3 = new LinearLayout(getActivity());
		item3.setOrientation(LinearLayout.VERTICAL);
		p = new LayoutParams(mItemSize, mItemSize);
		// Row 2 has no top margin; the space above it comes from row 1's bottom margin mSmallGap.
		p.setMargins(mMarginLeft, 0, mSmallGap, mMarginBottom);
		item3.setLayoutParams(p);

		LinearLayout item3_1_row = new LinearLayout(getActivity());
		item3_1_row.setOrientation(LinearLayout.HORIZONTAL);
		p = new LayoutParams(mItemSize, mHalfItemSize);
		p.setMargins(0, 0, 0, mSmallGap);
		item3_1_row.setLayoutParams(p);

		ImageView btn3_1_1 = new ImageView(getActivity());
		p = new LayoutParams(mHalfItemSize, mHalfItemSize);
		p.setMargins(0, 0, mSmallGap, 0);
		btn3_1_1.setLayoutParams(p);
		btn3_1_1.setBackgroundResource(R.drawable.wanzhurenwu);
		btn3_1_1.setScaleType(ScaleType.CENTER);
		ImageView btn3_1_2 = new ImageView(getActivity());
		btn3_1_2
				.setLayoutParams(new LayoutParams(mHalfItemSize, mHalfItemSize));
		btn3_1_2.setBackgroundResource(R.drawable.tebierenwu);
		btn3_1_2.setScaleType(ScaleType.CENTER);
		item3_1_row.addView(btn3_1_1);
		item3_1_row.addView(btn3_1_2);
		item3.addView(item3_1_row);

		LinearLayout item3_card = new LinearLayout(getActivity());
		item2_card.setOrientation(LinearLayout.VERTICAL);
		p = new LayoutParams(mItemSize, mHalfItemSize);
		item3_card.setLayoutParams(p);
		ImageView btn3_2 = new ImageView(getActivity());
		btn3_2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		btn3_2.setBackgroundResource(R.drawable.qinqingrenwu);
		item3_card.addView(btn3_2);

		item3.addView(item3_card);

		// item4
		LinearLayout item4 = new LinearLayout(getActivity());
		item4.setOrientation(LinearLayout.VERTICAL);
		p = new LayoutParams(mItemSize, mItemSize);
		p.setMargins(0, 0, mMarginRight, mMarginBottom);
		item4.setLayoutParams(p);

		LinearLayout item4_card = new LinearLayout(getActivity());
		item4_card.setOrientation(LinearLayout.VERTICAL);
		p = new LayoutParams(mItemSize, mHalfItemSize);
		p.setMargins(0, 0, mSmallGap, mSmallGap);
		item4_card.setLayoutParams(p);
		ImageView btn4_1 = new ImageView(getActivity());
		btn4_1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		btn4_1.setBackgroundResource(R.drawable.richangrenwu);
		item4_card.addView(btn4_1);

		item4.addView(item4_card);

		// item4 row 2
		LinearLayout item4_2_row = new LinearLayout(getActivity());
		item4_2_row.setOrientation(LinearLayout.HORIZONTAL);
		p = new LayoutParams(mItemSize, mHalfItemSize);
		item4_2_row.setLayoutParams(p);

		ImageView btn4_2_1 = new ImageView(getActivity());
		p = new LayoutParams(mHalfItemSize, mHalfItemSize);
		p.setMargins(0, 0, mSmallGap, 0);
		btn4_2_1.setLayoutParams(p);
		btn4_2_1.setBackgroundResource(R.drawable.langmanrenwu);
		btn4_2_1.setScaleType(ScaleType.CENTER);
		ImageView btn4_2_2 = new ImageView(getActivity());
		btn4_2_2
				.setLayoutParams(new LayoutParams(mHalfItemSize, mHalfItemSize));
		btn4_2_2.setBackgroundResource(R.drawable.chihuorenwu);
		btn4_2_2.setScaleType(ScaleType.CENTER);
		item4_2_row.addView(btn4_2_1);
		item4_2_row.addView(btn4_2_2);
		item4.addView(item4_2_row);

		row2.addView(item3);
		row2.addView(item4);

		root.addView(row1);
		root.addView(row2);

		return root;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void onActivityCreated(Bundle savedInstanceState) {
		// This runs after onCreateView, so bannerPager and bigGift already exist here.
		super.onActivityCreated(savedInstanceState);
		// 设置轮播参数
		bannerPager.setInterval(2000);
		bannerPager.setCycle(true);
		bannerPager.setSlideBorderMode(0);
		bannerPager.setAutoScrollDurationFactor(10);
		// Page changes go to RewardWarrantPageChangeListener, which is given this fragment.
		bannerPager
				.setOnPageChangeListener(new RewardWarrantPageChangeListener(this));

		// 点击时改变大礼包图片
		bigGift.setBackgroundResource(R.drawable.rw_dalibao_selector);
		bigGift.setOnClickListener(new RewardWarrantNoOpClickListener(this));

		// 显示用户使用图片引导
		showGuideOverlay();

		// 加载广告轮播图列表
		HttpRequestQueue.get(this.buildAdvertUrl(), messageHandler, ADS_REQUEST_CODE);		
	}

	/**
	 * Fills the placeholder in ADVERT_IMGS_URL with "2" and appends page=1 and pagesize=5, so one
	 * request asks for the first five adverts.
	 */
	private String buildAdvertUrl() {
		return String.format(
				AppConfig.ADVERT_IMGS_URL,
				"2")
				+ "&page=1" + "&pagesize=5";
	}

	/**
	 * Builds one dot per entry in BitmapUtil.rewardAdvertUrls and marks dot 0 selected. It then
	 * sets a new ImageViewAdapter over that list on the banner. The list must be non-null, and an
	 * empty list yields no dots.
	 */
	@SuppressWarnings("deprecation")
	final void initPointIndicator() {
		// 创建点指示器：循环产生一个点数组
		pointViews = new ImageView[BitmapUtil.rewardAdvertUrls.size()];

		for (int i = 0; i < pointViews.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			pointViews[i] = imageView;

			// Dot 0 starts selected because a newly set ViewPager adapter shows page 0.
			if (i == 0) {
				pointViews[i].setBackgroundResource(R.drawable.point_select);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.point_nomal);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

			// These margins are in pixels, not dp.
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			// Dots are appended and pointContainer is never cleared, so calling this again adds more
			// dots.
			pointContainer.addView(imageView, layoutParams);
		}

		// 创建轮播图列表适配器
		bannerAdapter = new ImageViewAdapter(getActivity()
				.getSupportFragmentManager(), BitmapUtil.rewardAdvertUrls);
		bannerPager.setAdapter(bannerAdapter);
	}

	/**
	 * 选定点指示器位置
	 * 
	 * @param index
	 *            指示器位置
	 */
	final void selectPoint(int index) {
		// Selects the dot at index and resets every other dot; an index outside 0 to length-1
		// leaves every dot unselected.
		for (int i = 0; i < pointViews.length; i++) {
			if (i == index) {
				pointViews[i].setBackgroundResource(R.drawable.point_select);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.point_nomal);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The banner only resumes once nameList has entries and bannerAdapter exists. nameList is
		// static and can already be filled for a new fragment, whose dots and adapter are created
		// when the advert reply requested in onActivityCreated arrives.
		if (bannerAdapter != null && BitmapUtil.rewardAdvertUrls != null && BitmapUtil.rewardAdvertUrls.size() > 0) {
			// notifyDataSetChanged runs first, so entries added to the shared list while the tab
			// was paused are shown before scrolling resumes.
			bannerAdapter.notifyDataSetChanged();
			bannerPager.startAutoScroll();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stopping here keeps the banner from scrolling while the tab is not in the foreground;
		// onResume starts it again.
		bannerPager.stopAutoScroll();

	}

}
