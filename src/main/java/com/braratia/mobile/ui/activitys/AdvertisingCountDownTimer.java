/*
 * Waits out the advertising screen's countdown and then routes the user onward. When the timer
 * ends, onFinish checks connectivity, first launch and the stored user to pick the guide, main or
 * login screen. When offline it closes the screen instead.
 */
package com.braratia.mobile.ui.activitys;

import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.utils.NetworkUtil;

class AdvertisingCountDownTimer extends CountDownTimer{
    final AdvertisingActivity activity;

    AdvertisingCountDownTimer(AdvertisingActivity advertisingActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = advertisingActivity;
    }

    /**
     * Ticks are ignored; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Without a network no screen is opened: the user gets a toast asking for a connection and
        // the advertising screen closes.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (DZMRApplication.instance.isFirstLaunch()) {
                Intent intent = new Intent(activity, GuidePageActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                if (DZMRApplication.userInfo != null) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    // Only this branch leaves the advertising activity unfinished, so it stays on
                    // the back stack beneath the login screen.
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), "请开启网络连接!", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
