/*
 * Shows the phone verification screen with its title; the back button is the only control wired
 * here, and it closes the screen.
 */
package com.braratia.mobile.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.braratia.mobile.R;

public class PhoneVerificationActivity extends Activity implements OnClickListener {
	Button backButton;
	TextView titleText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phoneverification);
		backButton = (Button)findViewById(R.id.barback1);
		backButton.setOnClickListener(this);
		titleText = (TextView)findViewById(R.id.bartitle1);
		titleText.setText("手机验证");
		
	}

	@Override
	public void onClick(View v) {
		// Clicks from any view other than the back button are ignored.
		switch(v.getId()){
			case R.id.barback1:
				finish();
				break;
		}
		
	}

	
}
