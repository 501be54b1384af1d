/*
 * Maps taps on a menu list, by row positions 0 to 7, to actions: opening seller submission, the
 * inbox or login, location lookup, feedback and two web pages, checking for an update, and
 * clearing the cache. Positions outside 0 to 7 do nothing.
 */
package com.braratia.mobile.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.ui.activitys.FeedbackActivity;
import com.braratia.mobile.ui.activitys.InsideLetterActivity;
import com.braratia.mobile.ui.activitys.LocationActivity;
import com.braratia.mobile.ui.activitys.LoginActivity;
import com.braratia.mobile.ui.activitys.SellerSubmitActivity;
import com.braratia.mobile.ui.activitys.WebActivity;
import com.braratia.mobile.utils.AppConfig;
import com.braratia.mobile.utils.BitmapUtil;
import com.braratia.mobile.utils.CacheUtil;
import com.braratia.mobile.utils.HttpRequestQueue;
import com.braratia.mobile.utils.LocationHelper;

class MainMoreItemClickListener implements AdapterView.OnItemClickListener {
    final ViewPageMainMoreFragment fragment;

    MainMoreItemClickListener(ViewPageMainMoreFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 5: {
                Intent feedbackIntent = new Intent(this.fragment.getActivity(), FeedbackActivity.class);
                this.fragment.startActivity(feedbackIntent);
                break;
            }
            case 6: {
                Intent contactIntent = new Intent(this.fragment.getActivity(), WebActivity.class);
                // WebActivity receives its target under the "url" extra; the contact and about
                // rows differ only in which AppConfig URL they pass.
                contactIntent.putExtra("url", AppConfig.RELATION_URL);
                this.fragment.startActivity(contactIntent);
                break;
            }
            case 7: {
                Intent aboutIntent = new Intent(this.fragment.getActivity(), WebActivity.class);
                aboutIntent.putExtra("url", AppConfig.ABOUT_URL);
                this.fragment.startActivity(aboutIntent);

                break;
            }

            case 1:
                // With no userInfo the login screen opens instead of the inbox.
                if (DZMRApplication.userInfo != null) {
                    Intent letterIntent = new Intent(this.fragment.getActivity(), InsideLetterActivity.class);
                    this.fragment.startActivity(letterIntent);
                } else {
                    Intent loginIntent = new Intent(this.fragment.getActivity(), LoginActivity.class);
                    this.fragment.startActivity(loginIntent);
                }
                break;

            case 0: {
                Intent sellerIntent = new Intent(this.fragment.getActivity(), SellerSubmitActivity.class);
                this.fragment.startActivity(sellerIntent);
                break;
            }

            case 2: {
                // A new LocationHelper is created on each tap with the static
                // ViewPageMainMoreFragment.instance as its second argument; the toast reads the
                // value stored under CITY_KEY right after startLocation returns, without waiting
                // for any callback, before LocationActivity opens.
                this.fragment.cityLocator = new LocationHelper(this.fragment.getActivity(), ViewPageMainMoreFragment.instance);
                this.fragment.cityLocator.startLocation();
                this.fragment.city = this.fragment.cityStore.getLocalValue(ViewPageMainMoreFragment.CITY_KEY);
                Toast.makeText(this.fragment.getActivity(), "定位当前城市：" + this.fragment.city, Toast.LENGTH_LONG).show();

                Intent locationIntent = new Intent(this.fragment.getActivity(), LocationActivity.class);
                this.fragment.startActivity(locationIntent);
                break;
            }
            case 3:
                // Sends a GET to the update-version URL with the fragment's handler and the tag 1.
                HttpRequestQueue.get(AppConfig.UPDATE_VERSION_URL, this.fragment.handler, 1);
                break;
            case 4:
                // Clearing the cache also resets the unread-rebate flag, then refreshes the menu
                // adapter so the list redraws before the confirmation toast.
                CacheUtil.clearCache();
                BitmapUtil.hasUnreadRebate = false;
                this.fragment.menuAdapter.notifyDataSetChanged();
                Toast.makeText(this.fragment.getActivity(), "已清除！", Toast.LENGTH_LONG).show();
        }
    }
}
