/*
 * Reacts to taps in the settings list: row 1 relocates the city, and row 3 clears the cache and
 * refreshes the list. Other rows do nothing here.
 */
package com.braratia.mobile.ui.activitys;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.braratia.mobile.utils.BitmapUtil;
import com.braratia.mobile.utils.CacheUtil;
import com.braratia.mobile.utils.LocationHelper;

class SetUpItemClickListener implements AdapterView.OnItemClickListener {
    final SetUpActivity activity;

    SetUpItemClickListener(SetUpActivity setUpActivity) {
        activity = setUpActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        switch (position) {
            case 1:// 更改城市
                // A new LocationHelper is created on each tap and kept in activity.cityPicker.
                activity.cityPicker = new LocationHelper(activity.getApplicationContext(), activity);
                activity.cityPicker.startLocation();
                // The city is read from local storage right after location starts, so the toast
                // shows whatever value CITY_KEY holds at that moment.
                activity.city = activity.loader.getLocalValue(SetUpActivity.CITY_KEY);
                Toast.makeText(activity, "定位当前城市：" + activity.city, Toast.LENGTH_LONG).show();
                break;
            case 3:// 清除缓存
                CacheUtil.clearCache();
                // Clears the rebate red-dot flag (BitmapUtil.hasUnreadRebate) after the cache is
                // cleared; the list is refreshed so its rows redraw.
                BitmapUtil.hasUnreadRebate = false;
                activity.adapter.notifyDataSetChanged();
                Toast.makeText(activity, "已清除！", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
