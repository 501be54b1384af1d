/*
 * Shows the advertising layout and starts a five-second countdown that ticks once per second,
 * handled by AdvertisingCountDownTimer.
 */
package com.braratia.mobile.ui.activitys;

import android.app.Activity;
import android.os.Bundle;

import com.braratia.mobile.R;

public class AdvertisingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertising);
		// 实例化CountDownTimer对象
		AdvertisingCountDownTimer timer = new AdvertisingCountDownTimer(this, 5000L,
				1000L);
		timer.start();
	}

}
