/*
 * Handler callback that drives the mall page's loading in two steps. A REQUEST_PRODUCTS message
 * loads the first page of products from the fragment's data loader and shows either the list or a
 * hint. It then sends an HTTP request for the advert list on fragment.handler, tagged REQUEST_ADS.
 * The advert reply is either a String or an Exception. A String replaces the static
 * BitmapUtil.mallAdvertUrls and rebuilds the banner, and an Exception shows the hint view.
 */
package com.braratia.mobile.ui.fragments;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.braratia.mobile.utils.BitmapUtil;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.HttpRequestQueue;

class MallMessageHandler implements Handler.Callback {

	final ViewPagerMainMallFragment fragment;

	MallMessageHandler(ViewPagerMainMallFragment fragment) {
		this.fragment = fragment;
	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case ViewPagerMainMallFragment.REQUEST_ADS:
			DebugLog.info(msg.obj
					.toString());
			// The progress spinner is hidden for both a successful reply and a failed one.
			fragment.adsProgress.setVisibility(View.GONE);
			if (msg.obj instanceof String) {
				// 用返回的数据替换广告图片列表
				if (BitmapUtil.mallAdvertUrls != null
						&& BitmapUtil.mallAdvertUrls.size() > 0) {
					BitmapUtil.mallAdvertUrls.clear();
				}

				// The parsed array replaces the list object; an empty result takes the else-if
				// branch below and shows "暂无数据".
				BitmapUtil.mallAdvertUrls = CommonUtils
						.parseStringArray(msg.obj.toString());

				if (fragment.adsHintView.getVisibility() == View.VISIBLE) {
					fragment.adsHintView.setVisibility(View.GONE);
				}

				if (BitmapUtil.mallAdvertUrls != null
						&& BitmapUtil.mallAdvertUrls.size() > 0) {
					fragment.setupBanner();
					
					fragment.bannerAdapter.notifyDataSetChanged();
					fragment.bannerPager.startAutoScroll();
				} else if (BitmapUtil.mallAdvertUrls.size() == 0) {
					fragment.adsHintView.setText("暂无数据");
					fragment.adsHintView.setVisibility(View.VISIBLE);
				}
			} else if (msg.obj instanceof Exception) {
				if (!TextUtils.isEmpty(((Exception) msg.obj).getMessage())) {
					// The error toast is only shown while the fragment's loadingAds flag is set. The
					// ads hint view is always shown again.
					if (fragment.loadingAds) {
						CommonUtils.showNetworkError(fragment.getActivity(), "加载失败",
								msg.obj.toString());
						DebugLog.error(msg
								.obj.toString());
					}
				}

				fragment.adsHintView.setVisibility(View.VISIBLE);
			}

			break;
		// Products are loaded first; the advert request at the end of this case runs whatever the
		// product result was, so every refresh also reloads the banner.
		case ViewPagerMainMallFragment.REQUEST_PRODUCTS:
			fragment.refreshProgress.setVisibility(View.GONE);

			// The query asks for page 0 with the fragment's pageSize and passes CACHE_TIME;
			// without a data loader only the hint is shown.
			if (fragment.dataLoader != null) {				
				// 加载商品列表
				fragment.productCursor = fragment.dataLoader.queryCursorFrom(
                        fragment.topProductsUrl(), 0,
                        fragment.pageSize, ViewPagerMainMallFragment.CACHE_TIME);
                // 有商品时显示列表，否则显示提示
                if (fragment.productCursor != null && fragment.productCursor.getCount() > 0) {                   
                    fragment.showProducts();
                }else{             
                    fragment.hintView.setVisibility(View.VISIBLE);
                }
			} else{
                fragment.hintView.setVisibility(View.VISIBLE);
            }

			// 请求广告图片列表
			HttpRequestQueue.get(
					fragment.advertUrl(), fragment.handler,
					ViewPagerMainMallFragment.REQUEST_ADS);
			break;
		}

		// Returning false lets the wrapping Handler's own handleMessage run as well.
		return false;
	}
}
