/*
 * Password-reset screen: reads the phone number from the intent extra "phone" and checks that the
 * new password is non-empty and matches its confirmation. It then posts the phone and the new
 * password to the server. Replies go to a Handler backed by SetPwdMessageHandler, tagged with
 * REQUEST_CODE.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.R;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.utils.HttpRequestQueue;

import java.util.HashMap;
import java.util.Map;

public class SetPwdAcyivity extends FragmentActivity implements View.OnClickListener {
	
	/**
	 * Code passed to HttpRequestQueue.post and delivered with the reply to the message handler.
	 */
	protected static final int REQUEST_CODE = 1;
	Button backButton;
	TextView titleView;
	Button confirmButton;
	
	EditText newPwdInput;
	EditText confirmPwdInput;
	
	/**
	 * Sent as "UserTel"; getStringExtra gives null when the intent has no "phone" extra.
	 */
	String phone;
	
	ProgressDialogFragment progressDialog;
	
	private Handler handler = new Handler(new SetPwdMessageHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpwd);
		phone = getIntent().getStringExtra("phone");
		// 初始化界面
		backButton=(Button) findViewById(R.id.barback2);
		titleView=(TextView) findViewById(R.id.bartitle2_tv);
		titleView.setText("设置密码");
		backButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.btn_setpwd_confirm);
		confirmButton.setOnClickListener(this);
		newPwdInput = (EditText) findViewById(R.id.et_setpwd_newpwd);
		confirmPwdInput = (EditText) findViewById(R.id.et_setpwd_confirmnewpwd);
	}
	
	private String submitUrl(){
		return AppConfig.SET_BACK_PWD_URL;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback2:
			finish();
			break;
		case R.id.btn_setpwd_confirm:
			String newPwd = newPwdInput.getText().toString().trim();
			String confirmPwd = confirmPwdInput.getText().toString().trim();
			// Only the new password is tested for emptiness: once it is non-empty, equality also
			// proves the confirmation is non-empty.
			if(newPwd.equals("")){
				Toast.makeText(this, "密码不能为空！", Toast.LENGTH_LONG).show();
			} else if(newPwd.equals(confirmPwd)){
				// 执行提交
				progressDialog = ProgressDialogFragment.newInstance(null, "正在提交...", true);
				// The dialog tag is "commiting", which matches the other submit screens in this
				// package.
				progressDialog.show(getSupportFragmentManager(), "commiting");
				Map<String, String> body = new HashMap<String, String>();
				body.put("UserTel", phone);
				// Reads and trims the field again, which gives the same value as newPwd.
				body.put("UserPwd", newPwdInput.getText().toString().trim());
				HttpRequestQueue.post(submitUrl(), body, handler, REQUEST_CODE);
			} else {
				Toast.makeText(this, "两次输入的密码不一致！", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

}
