/*
 * Handles reply messages for the home page: member rank, rank growth, banner image URLs, cached
 * top products, and one further request whose string reply needs no action. Network replies arrive
 * in msg.obj as a string or an Exception; the products case instead reads a local cache cursor.
 * Results go to fragment methods such as updateMemberRank, updateRankGrowth, setupBanner and
 * showProducts, and the banner URL list lives in the static field GlobalState.urlList.
 */
package com.braratia.mobile.ui.fragments;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.GlobalState;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

class HomePageHandler implements Handler.Callback {
    final ViewPagerMainHomePageFragment fragment;

    HomePageHandler(ViewPagerMainHomePageFragment fragment) {
        this.fragment = fragment;
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ViewPagerMainHomePageFragment.REQUEST_MEMBER:
                DebugLog.info(msg.obj.toString());
                if ((msg.obj instanceof String)) {
                    try {
                        JSONObject json = CommonUtils.parseJsonObject(msg.obj.toString());
                        // Only code 0 updates the rank; other codes leave the views unchanged and
                        // parse errors are only logged.
                        if (json.getInt("code") == 0)
                            this.fragment.updateMemberRank(json);
                    } catch (Exception e) {
                        DebugLog.error(e.toString());
                    }

                } else {
                    // An Exception is logged only when its message is non-empty; any other object
                    // type is dropped.
                    if (!(msg.obj instanceof Exception))
                        break;
                    String errorMessage = ((Exception) msg.obj).getMessage();
                    if (TextUtils.isEmpty(errorMessage))
                        break;
                    DebugLog.error(msg.obj.toString());
                }
                break;
            case 2:
                DebugLog.info(msg.obj.toString());
                if ((msg.obj instanceof String)) {
                    try {
                        JSONObject json = CommonUtils.parseJsonObject(msg.obj.toString());
                        if (json.getInt("code") == 0) {
                            this.fragment.updateRankGrowth(json);
                        }
                    } catch (Exception e) {
                        DebugLog.error(e.toString());
                    }
                } else {
                    // An Exception with or without a message ends the case with nothing shown or
                    // logged beyond the info line above.
                    if (!(msg.obj instanceof Exception))
                        break;
                    String errorMessage = ((Exception) msg.obj).getMessage();
                    if (TextUtils.isEmpty(errorMessage))
                        break;
                }
                break;
            case 5:
                DebugLog.info(msg.obj.toString());
                if ((msg.obj instanceof String)) {
                    String response = msg.obj.toString();
                    // The progress bar is hidden as soon as a string reply arrives, before
                    // parsing.
                    this.fragment.pbHomeAds.setVisibility(View.GONE);
                    if ((GlobalState.urlList != null) && (GlobalState.urlList.size() > 0)) {
                        GlobalState.urlList.clear();
                    }
                    GlobalState.urlList = CommonUtils.parseStringArray(response);
                    // A non-empty list rebuilds the banner, refreshes its adapter and starts
                    // auto-scroll, in that order; an empty list shows the placeholder text
                    // instead.
                    if ((GlobalState.urlList != null) && (GlobalState.urlList.size() > 0)) {
                        this.fragment.setupBanner();
                        this.fragment.bannerAdapter.notifyDataSetChanged();
                        this.fragment.bannerPager.startAutoScroll();
                    } else if (GlobalState.urlList.size() == 0) {
                        this.fragment.tvHomeAds.setVisibility(View.VISIBLE);
                        this.fragment.tvHomeAds.setText("暂无图片");
                    }

                } else if ((msg.obj instanceof Exception)) {
                    this.fragment.pbHomeAds.setVisibility(View.GONE);
                    String errorMessage = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(errorMessage)) {
                        // The error dialog appears only when the placeholder already shows the
                        // no-images text or loadingAds is set, while the placeholder view is made
                        // visible for any failure that has a message.
                        if ((this.fragment.tvHomeAds.getText().toString().equals("暂无图片")) || (this.fragment.loadingAds))
                            CommonUtils.showNetworkError(this.fragment.getActivity(), "加载失败", errorMessage);
                        this.fragment.tvHomeAds.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case ViewPagerMainHomePageFragment.REQUEST_PRODUCTS:
                // Queries the local store for the top-products URL, passing 0, pageSize and
                // CACHE_MAX_AGE, and keeps the cursor on the fragment for showProducts; with no
                // store, a null cursor or zero rows the spinner is hidden and the empty text
                // shown.
                if (this.fragment.localStore != null) {
                    this.fragment.productCursor = this.fragment.localStore.queryCursorFrom(this.fragment.getTopProductsUrl(), 0, this.fragment.pageSize, ViewPagerMainHomePageFragment.CACHE_MAX_AGE);
                    if ((this.fragment.productCursor != null) && (this.fragment.productCursor.getCount() > 0))
                        this.fragment.showProducts();
                    else {
                        this.fragment.pbHomeRecommend.setVisibility(View.GONE);
                        this.fragment.tvHomeRecommend.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.fragment.pbHomeRecommend.setVisibility(View.GONE);
                    this.fragment.tvHomeRecommend.setVisibility(View.VISIBLE);
                }
                break;
            case 100:
                DebugLog.info(msg.obj.toString());
                // A string reply needs no action; only an Exception with a non-empty message is
                // logged.
                if ((msg.obj instanceof String));
                else {
                    if (!(msg.obj instanceof Exception))
                        break;
                    String errorMessage = ((Exception) msg.obj).getMessage();
                    if (TextUtils.isEmpty(errorMessage))
                        break;
                    DebugLog.error(msg.obj.toString());
                }
        }
        return false;
    }
}
