/*
 * Builds the personal center page, which has a header with avatar, name, rank and balance, a fixed
 * menu list, and a guide overlay that is added to the activity window once. Each onResume reads
 * the static DZMRApplication.userInfo JSON to fill the header. When user data is present, it sends
 * a member-amount post and a rebate get, whose replies arrive on handler through
 * PersonalCenterMessageHandler. Without user data, guest text is shown instead. A single static
 * instance is handed out until onDestroy clears it.
 */
package com.braratia.mobile.ui.fragments;

import com.braratia.mobile.utils.AppConfig;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.activitys.LoginActivity;
import com.braratia.mobile.ui.activitys.PersonDetailActivity;
import com.braratia.mobile.ui.adapters.ImageTextAdapter;
import com.braratia.mobile.ui.views.CircleImageView;
import com.braratia.mobile.ui.views.NoScrollListView;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.HttpRequestQueue;
import com.braratia.mobile.utils.ViewImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 个人中心导航页
 * 
 *
 */
public class ViewPagerMainPersonalCenterFragment extends Fragment implements
		View.OnClickListener {
	TextView titleView;
	/**
	 * 昵称
	 */
	TextView nameView;
	/**
	 * 会员等级
	 */
	TextView rankView;
	/**
	 * 余额
	 */
	TextView balanceView;

	/**
	 * 用户头像
	 */
	CircleImageView avatarView;
	/**
	 * listview
	 */
	NoScrollListView menuList;
	/**
	 * 绑定支付按钮
	 */
	Button bindAlipayButton;
	/**
	 * 导航listview adapter
	 */
	ImageTextAdapter menuAdapter;
	/**
	 * headview 容器
	 */
	RelativeLayout infoLayout;

	ViewImageLoader imageLoader;
	String balanceAmount;
	/**
	 * 导航栏数据
	 */
	Object[] menuItems = new Object[] { //
			R.drawable.zhanghuanquan_pc, "账户安全", //
			R.drawable.congshuka_pc, "推荐奖励中心", //
			R.drawable.order_pc, "我的订单", //
			R.drawable.wallet, "钱包", //
			R.drawable.jilu_pc, "记录",//
			R.drawable.collection_pc, "收藏",//
			R.drawable.exit_pc, "退出登录", };

	/**
	 * showGuideOverlay shows guideImages[0]; the later images and guideStep stay on this fragment,
	 * which is handed to the overlay click listeners.
	 */
	int[] guideImages = new int[] { R.drawable.guide5, R.drawable.guide4 };
	int guideStep = 1;
	/**
	 * Key checked with isGuideShown so the overlay is skipped once it is recorded as shown.
	 */
	static final String GUIDE_SHOWN_KEY = "VPMPCF";

	/**
	 * Request codes that tag the member-amount and rebate replies on handler.
	 */
	protected static final int REQUEST_MEMBER_AMOUNT = 1;
	protected static final int REQUEST_REBATE = 200;

	/**
	 * 显示引导图
	 */
	public void showGuideOverlay() {
		// Looks the view up in the whole window; if it is absent or the guide is already recorded
		// as shown, nothing is added.
		final View headerView = getActivity().getWindow().getDecorView()
				.findViewById(R.id.id4);
		if (headerView == null || DZMRApplication.instance.isGuideShown(GUIDE_SHOWN_KEY))
			return;
		ViewParent parentView = headerView.getParent();
		// The overlay is added only when that view sits in a FrameLayout, since the dim layer and
		// image are stacked as its children.
		if (parentView instanceof FrameLayout) {
			final FrameLayout frameLayout = (FrameLayout) parentView;
			final ImageView bannerView = new ImageView(getActivity());
			final TextView bgView = new TextView(getActivity());
			final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// setup views
			bgView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			// The dim layer and the image each get a listener holding the same views and params,
			// so a tap on either one is handled alike.
			bgView.setOnClickListener(new PersonalCenterBannerAdvanceListener(
					this, layoutParams, bannerView, frameLayout, bgView));
			// Black with 0x90 alpha, so the page stays partly visible under the guide.
			bgView.setBackgroundColor(Color.parseColor("#90000000"));
			bannerView.setLayoutParams(layoutParams);
			bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
			bannerView.setImageResource(guideImages[0]);
			bannerView.setOnClickListener(new PersonalCenterBannerAdvanceListener(
					this, layoutParams, bannerView, frameLayout, bgView));
			// The dim layer is added first so the guide image draws on top of it.
			frameLayout.addView(bgView);
			frameLayout.addView(bannerView);
		}
	}

	private static ViewPagerMainPersonalCenterFragment instance;

	/**
	 * The index is ignored, and the same object is returned until onDestroy sets instance back to
	 * null.
	 */
	public static ViewPagerMainPersonalCenterFragment getInstance(int index) {
		if (instance == null)
			instance = new ViewPagerMainPersonalCenterFragment();
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here so onResume can load the avatar URL.
		imageLoader = new ViewImageLoader(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 随界面一起释放单例，getInstance不再交出已销毁的旧页面
		instance = null;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View contentView = layoutInflater.inflate(
				R.layout.vp_item_personalcenter_main, parent, false);
		titleView = (TextView) contentView.findViewById(R.id.bartitle);
		menuList = (NoScrollListView) contentView.findViewById(R.id.lv_list_pc);
		bindAlipayButton = (Button) contentView.findViewById(R.id.btn_bdzfb_pc);
		infoLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_personcenter_main);
		avatarView = (CircleImageView) contentView.findViewById(R.id.iv_head_pc);
		nameView = (TextView) contentView.findViewById(R.id.tv_name_pc);
		rankView = (TextView) contentView.findViewById(R.id.tv_hunyuanjibie_pc);
		balanceView = (TextView) contentView.findViewById(R.id.tv_zhanghuyue_pc);
		avatarView.setImageResource(R.drawable.head);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleView.setText("个人中心");
		menuAdapter = new ImageTextAdapter(getActivity(),
				menuItems, true, 1);
		menuList.setAdapter(menuAdapter);
		infoLayout.setOnClickListener(this);
		nameView.setOnClickListener(this);
		menuList.setSelectionAfterHeaderView();
		menuList.setOnItemClickListener(new PersonalCenterMenuClickListener(
				this));
		// Runs after the menu is set up, so the overlay lies over the built page.
		showGuideOverlay();
	}

	String userId;

	@Override
	public void onResume() {
		super.onResume();
		// Any missing key throws JSONException, which skips the remaining header fields and both
		// requests. userId is read first because both request methods use it.
		if (DZMRApplication.userInfo != null) {
			try {
				userId = DZMRApplication.userInfo.getString("uid");
				nameView.setText(DZMRApplication.userInfo.getString("UserName"));
				rankView.setText(DZMRApplication.userInfo.getString("RankId"));
				// Shows a zero balance on every resume; it is not updated in this method.
				balanceView.setText("钱包余额：0");
				/**
				 * 显示头像
				 */
				String userPhoto = DZMRApplication.userInfo.getString("MemPhoto");
				// A null or empty photo value falls back to the bundled head image.
				if (userPhoto == null || userPhoto.equals("")) {
					avatarView.setImageResource(R.drawable.head);
				} else {
					imageLoader.loadImageUrl(avatarView, userPhoto);
				}
				requestMemberAmount();
				requestRebate(false);
			} catch (JSONException e) {
				DebugLog.error(e.toString());
			}
		} else {
			// Guest texts are shown with no network request.
			nameView.setText("登录");
			rankView.setText("路人甲");
			balanceView.setText("钱包余额：0");
			avatarView.setImageResource(R.drawable.head);
		}
	}

	/**
	 * The config value is a format template filled with userId. With read true, "&ReadType=1" is
	 * appended; onResume passes false, so it is omitted.
	 */
	private String rebateUrl(boolean read) {
		String url = AppConfig.NOT_READ_REBATE_URL;
		url = String.format(url, userId);
		if (read)
			url += "&ReadType=1";
		return url;
	}

	private void requestRebate(boolean read) {
		HttpRequestQueue.get(rebateUrl(read), handler,
				REQUEST_REBATE);
	}

	private String memberAmountUrl() {
		return AppConfig.MEMBER_AMOUNT_URL;
	}

	public void requestMemberAmount() {
		// Sends the user id as the UserId form field, so userId must be set before this is called.
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("UserId", userId);
		HttpRequestQueue.post(memberAmountUrl(), parameters, handler,
				REQUEST_MEMBER_AMOUNT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_personcenter_main:
			// A header tap opens the details page when user data is present, and the login page
			// otherwise.
			if (DZMRApplication.userInfo != null)
				startActivity(new Intent(getActivity(),
						PersonDetailActivity.class));
			else
				startActivity(new Intent(getActivity(), LoginActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Receives both request replies, dispatched by REQUEST_MEMBER_AMOUNT and REQUEST_REBATE.
	 */
	private Handler handler = new Handler(new PersonalCenterMessageHandler(this));
}
