/*
 * Reservation order screen that sets the bar title and lets the back button finish the activity;
 * the rest comes from its layout.
 */
package com.braratia.mobile.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braratia.mobile.R;

public class ReservationRecordActivity extends Activity implements View.OnClickListener {
	
	Button backButton;
	TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservationrecord);
		backButton = (Button) findViewById(R.id.barback1);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle1);
		titleView.setText("预约订单");
		
		
	}

	@Override
	public void onClick(View v) {
		// Only barback1 is matched; other clicks pass through with no action.
		switch (v.getId()) {
		case R.id.barback1:
			finish();
			break;
			
		}
		
	}
	

}
