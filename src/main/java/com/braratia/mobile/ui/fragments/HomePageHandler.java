package com.braratia.mobile.ui.fragments;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.GlobalState;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

class HomePageHandler implements Handler.Callback {
    final ViewPagerMainHomePageFragment fragment;

    HomePageHandler(ViewPagerMainHomePageFragment paramViewPagerMainHomePageFragment) {
        this.fragment = paramViewPagerMainHomePageFragment;
    }

    public boolean handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 1:
                DebugLog.info(paramMessage.obj.toString());
                if ((paramMessage.obj instanceof String)) {
                    try {
                        JSONObject localJSONObject = CommonUtils.parseJsonObject(paramMessage.obj.toString());
                        if (localJSONObject.getInt("code") == 0)
                            this.fragment.updateMemberRank(localJSONObject);
                    } catch (Exception localException3) {
                        DebugLog.error(localException3.toString());
                    }

                } else {
                    if (!(paramMessage.obj instanceof Exception))
                        break;
                    String str4 = ((Exception) paramMessage.obj).getMessage();
                    if (TextUtils.isEmpty(str4))
                        break;
                    DebugLog.error(paramMessage.obj.toString());
                }
                break;
            case 2:
                DebugLog.info(paramMessage.obj.toString());
                if ((paramMessage.obj instanceof String)) {
                    try {
                        JSONObject localJSONObject = CommonUtils.parseJsonObject(paramMessage.obj.toString());
                        if (localJSONObject.getInt("code") == 0) {
                            this.fragment.updateRankGrowth(localJSONObject);
                        }
                    } catch (Exception localException2) {
                        DebugLog.error(localException2.toString());
                    }
                } else {
                    if (!(paramMessage.obj instanceof Exception))
                        break;
                    String str3 = ((Exception) paramMessage.obj).getMessage();
                    if (TextUtils.isEmpty(str3))
                        break;
                }
                break;
            case 5:
                DebugLog.info(paramMessage.obj.toString());
                if ((paramMessage.obj instanceof String)) {
                    String str1 = paramMessage.obj.toString();
                    this.fragment.pbHomeAds.setVisibility(View.GONE);
                    if ((GlobalState.urlList != null) && (GlobalState.urlList.size() > 0)) {
                        GlobalState.urlList.clear();
                    }
                    GlobalState.urlList = CommonUtils.parseStringArray(str1);
                    if ((GlobalState.urlList != null) && (GlobalState.urlList.size() > 0)) {
                        this.fragment.setupBanner();
                        this.fragment.bannerAdapter.notifyDataSetChanged();
                        this.fragment.bannerPager.startAutoScroll();
                    } else if (GlobalState.urlList.size() == 0) {
                        this.fragment.tvHomeAds.setVisibility(View.VISIBLE);
                        TextView localObject = this.fragment.tvHomeAds;
                        localObject.setText("暂无图片");
                    }

                } else if ((paramMessage.obj instanceof Exception)) {
                    this.fragment.pbHomeAds.setVisibility(View.GONE);
                    String str2 = ((Exception) paramMessage.obj).getMessage();
                    if (!TextUtils.isEmpty(str2)) {
                        if ((this.fragment.tvHomeAds.getText().toString().equals("暂无图片")) || (this.fragment.loadingAds))
                            CommonUtils.showNetworkError(this.fragment.getActivity(), "加载失败", str2);
                        this.fragment.tvHomeAds.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 31:
                if (this.fragment.localStore != null) {
                    this.fragment.productCursor = this.fragment.localStore.queryCursorFrom(this.fragment.getTopProductsUrl(), 0, this.fragment.pageSize, 300);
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
                DebugLog.info(paramMessage.obj.toString());
                if ((paramMessage.obj instanceof String));
                else {
                    if (!(paramMessage.obj instanceof Exception))
                        break;
                    String str1 = ((Exception) paramMessage.obj).getMessage();
                    if (TextUtils.isEmpty(str1))
                        break;
                    DebugLog.error(paramMessage.obj.toString());
                }
        }
        return false;
    }
}
