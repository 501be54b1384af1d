/*
 * Runnable wrapper whose run calls enterMainScreen on the start activity.
 */
package com.braratia.mobile.ui.activitys;

class StartNavigateRunnable implements Runnable {
    final StartActivity activity;

    StartNavigateRunnable(StartActivity startActivity) {
        activity = startActivity;
    }

    @Override
    public void run() {
        activity.enterMainScreen();
    }
}
