/*
 * Registration info screen that sets a fixed notice and message in its layout and wires the bar
 * back button to finish. The bar's submit button, now labelled "提交", and the code button are also
 * registered with this listener, and the three edit fields are looked up and kept in fields.
 * onClick reacts only to the back button id.
 */
package com.braratia.mobile.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braratia.mobile.R;

public class RegistrationInfoActivity extends Activity implements View.OnClickListener{
	
	Button backButton;
	TextView titleView;
	Button submitButton;
	Button getCodeButton;
	TextView noticeView;
	TextView contentView;
	EditText passwordEdit;
	EditText phoneEdit;
	EditText confirmPasswordEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_info);
		
		backButton = (Button) findViewById(R.id.barback2);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle2_tv);
		titleView.setText("报名信息");
		submitButton = (Button) findViewById(R.id.barOk2);
		submitButton.setText("提交");
		submitButton.setOnClickListener(this);
		getCodeButton = (Button) findViewById(R.id.btn_huoquyzm_ri);
		getCodeButton.setOnClickListener(this);
		noticeView = (TextView) findViewById(R.id.tv_jqqd_ri);
		noticeView.setText("敬请期待：");
		contentView = (TextView) findViewById(R.id.tv_content_ri);
		// The embedded newline splits the message into two lines in the TextView.
		contentView.setText("我们的任务还在积极的准备筹划中，这里我们将带您和我们一起体验这个夏季的快乐与美好。\n" +
				"届时我们将与你联系。");
		
		passwordEdit = (EditText) findViewById(R.id.et_currentpassward_ri);
		phoneEdit = (EditText) findViewById(R.id.et_phone_ri);
		confirmPasswordEdit = (EditText) findViewById(R.id.et_currentpassward_cp);
		
		
	}

	@Override
	public void onClick(View v) {
		// Only barback2 is matched, so clicks from submitButton and getCodeButton pass through the
		// switch with no action.
		switch (v.getId()) {
		case R.id.barback2:
			finish();
			break;
			
		}
		
	}


}
