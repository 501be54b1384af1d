/*
 * Handles the reply to the reward warrant banner request. A String reply is parsed into the advert
 * URL list kept in BitmapUtil.rewardAdvertUrls. A non-empty list sets up the page indicator,
 * refreshes the banner adapter and starts auto-scrolling.
 */
package com.braratia.mobile.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.braratia.mobile.utils.BitmapUtil;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

class RewardWarrantMessageHandler implements Handler.Callback {
    RewardWarrantMessageHandler(ViewPagerMainRewardWarrantFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case ViewPagerMainRewardWarrantFragment.ADS_REQUEST_CODE:
            DebugLog.info(msg.obj.toString());
            //判断获取结果
            if (msg.obj instanceof String) {
                // The shared list is replaced before the check, so a null or empty result still
                // overwrites earlier URLs but leaves the banner unchanged.
                BitmapUtil.rewardAdvertUrls = CommonUtils.parseStringArray(msg.obj.toString());
                if (null != BitmapUtil.rewardAdvertUrls && BitmapUtil.rewardAdvertUrls.size() > 0){
                    fragment.initPointIndicator();
                    fragment.bannerAdapter.notifyDataSetChanged();
                    fragment.bannerPager.startAutoScroll();
                }
            } else if (msg.obj instanceof Exception) {
                // Exception replies leave the banner and the indicator untouched.
                String errorMessage = ((Exception) msg.obj).getMessage();
                TextUtils.isEmpty(errorMessage);
            }
            break;
        }
        return false;
    }

    final ViewPagerMainRewardWarrantFragment fragment;
}
