/*
 * Timer task that posts MSG_SPLASH_TIMEOUT to the start activity's mHandler, moving the timeout
 * off the timer thread onto the handler's thread.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Message;

import java.util.TimerTask;

class StartSplashTimerTask extends TimerTask{
    final StartActivity activity;

    StartSplashTimerTask(StartActivity startActivity) {
        activity = startActivity;
    }

    @Override
    public void run() {
        //定时跳转回调
        Message msg = new Message();
        msg.what = StartActivity.MSG_SPLASH_TIMEOUT;
        activity.mHandler.sendMessage(msg);
    }
}
