/*
 * Shows the scanned text from the "id" extra under a fixed title, with closing handled by
 * CaptureResultCloseListener on the back button.
 */
package com.braratia.mobile.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.braratia.mobile.R;

public class CaptureResultActivity extends Activity{

	/**
	 * Overwritten in onCreate by the "id" extra before anything is shown, so this empty default
	 * never shows up.
	 */
	private String resultCode = "";//扫描结果
	
	TextView resultView;//显示结果的文本视图
	TextView titleView;
	Button backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_captureresult);
	    
	    resultView=(TextView)findViewById(R.id.tv_result_cr);
		titleView=(TextView)findViewById(R.id.bartitle2_tv);
		backButton=(Button)findViewById(R.id.barback2);
	    
		resultCode = this.getIntent().getStringExtra("id");
		resultView.setText(resultCode);
		titleView.setText("返回的结果码");
		
		backButton.setOnClickListener(new CaptureResultCloseListener(this));
		
	}
	
}
