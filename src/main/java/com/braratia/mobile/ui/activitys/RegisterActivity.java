/*
 * Phone-number registration form. When the phone field loses focus the number is checked on the
 * server; a code request is posted only when canSendCode is true, and otherwise the phone check
 * runs first. The register button validates the fields, requires the agreement box, and then posts
 * the form. Every reply arrives asynchronously on the shared handler, tagged with a request code,
 * and is processed by RegisterMessageHandler; the SMS observer registered in onCreate reports
 * through the same handler and is unregistered in onDestroy.
 */
package com.braratia.mobile.ui.activitys;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.R;
import com.braratia.mobile.ui.adapters.SmsContentObserver;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.utils.AppConfig;
import com.braratia.mobile.utils.ButtonCountDownTimer;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.HttpRequestQueue;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends FragmentActivity implements View.OnClickListener,View.OnFocusChangeListener {
	
	/**
	 * Request codes passed to HttpRequestQueue.post and returned with each reply, so the handler
	 * can tell the three requests apart.
	 */
	protected static final int REQ_REGISTER = 1;
	protected static final int REQ_SEND_CODE = 2;
	protected static final int REQ_CHECK_PHONE = 3;
	
	Button backButton;
	Button loginButton;
	Button getCodeButton;
	Button registerButton;
	EditText phoneEdit;
	EditText codeEdit;
	EditText passwordEdit;
	EditText confirmPasswordEdit;
	CheckBox agreementCheckBox;
	TextView agreementView;
	String lastPhone;
	
	ProgressDialogFragment progressDialog;
	ButtonCountDownTimer countdownTimer;
	private SmsContentObserver smsObserver;
	
	/**
	 * Starts false, so the first code tap runs the phone check instead of sending a code.
	 */
	boolean canSendCode = false;
	/**
	 * Built when the field is set, before onCreate, so the SMS observer and every request can be
	 * given the same handler.
	 */
	private Handler handler = new Handler(new RegisterMessageHandler(this));
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
		
		smsObserver = new SmsContentObserver(this, handler);
		// true also reports changes under child URIs of AppConfig.SMS_URI.
		getContentResolver().registerContentObserver(AppConfig.SMS_URI, true, smsObserver);
		
		// Counts 180000 ms (180 s) in 1000 ms ticks on getCodeButton with the label "重发"; it is
		// only created here, not started.
		countdownTimer = new ButtonCountDownTimer(180000L, 1000L, getCodeButton, "重发");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops SMS callbacks after the activity is gone.
		getContentResolver().unregisterContentObserver(smsObserver);
	}
	
	public void initViews(){
		backButton = (Button) findViewById(R.id.barback2);
		backButton.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.barOk2);
		loginButton.setOnClickListener(this);
		findViewById(R.id.bartitle2_iv).setVisibility(View.VISIBLE);
		loginButton.setText("登录");
		
		getCodeButton = (Button) findViewById(R.id.btn_yanzheng_register);
		registerButton = (Button) findViewById(R.id.btn_regist_register);
		phoneEdit = (EditText) findViewById(R.id.et_shoujihao_register);
		codeEdit = (EditText) findViewById(R.id.et_yanzhengma_register);
		confirmPasswordEdit = (EditText) findViewById(R.id.et_querenmima_register);
		passwordEdit = (EditText) findViewById(R.id.et_mima_register);
		agreementCheckBox = (CheckBox) findViewById(R.id.checkbox_register);
		agreementView = (TextView) findViewById(R.id.tv_xieyi_register);
		
		// Underlines the agreement text so it reads as a link.
		agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		// Only the phone field gets this focus listener, and onFocusChange acts on that id alone.
		phoneEdit.setOnFocusChangeListener(this);
		getCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		agreementCheckBox.setOnClickListener(this);
		agreementView.setOnClickListener(this);
	}
	
	private String getRegisterUrl(){
		return AppConfig.REGISTER_URL;
	}
	
	private String getSendCodeUrl(){
		return AppConfig.REGISTER_BY_TEL_URL;
	}
	
	private String getCheckPhoneUrl(){
		return AppConfig.USER_IS_TEL_URL;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback2:
			finish();
			break;
		// The login button in the bar also just finishes, returning to the screen below.
		case R.id.barOk2:
			finish();
			break;
		case R.id.btn_yanzheng_register:
			String phone = phoneEdit.getText().toString().trim();
			if (!phone.equals("")) {
				if (CommonUtils.isMobile(phone)) {
					sendCode();
				} else {
					Toast.makeText(this, "该手机号格式不正确！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_xieyi_register:
			Intent intent = new Intent(this, WebTitileActivity.class);
			intent.putExtra("url", AppConfig.TERM_URL);
			intent.putExtra("title", "悦享通服务协议");
			startActivity(intent);
			break;
		case R.id.btn_regist_register:
			// validateInput shows its own message and focuses the bad field, so a failed check
			// only has to stop here.
			if (!validateInput())	break;
			if (!agreementCheckBox.isChecked()) {
				Toast.makeText(this, "请阅读协议！", Toast.LENGTH_LONG).show();
				break;
			}
			// Each request stores a new dialog in progressDialog, so the field always refers to
			// the latest one.
			progressDialog = ProgressDialogFragment.newInstance(null, "正在提交...", true);
			progressDialog.show(getSupportFragmentManager(), "commiting");
			Map<String, String> params = new HashMap<String, String>();
			params.put("UserTel", phoneEdit.getText().toString().trim());
			params.put("yzm", codeEdit.getText().toString().trim());
			params.put("UserPwd", passwordEdit.getText().toString().trim());
			// Values are trimmed before sending, and UserType is always "3".
			params.put("UserType", "3");
			HttpRequestQueue.post(getRegisterUrl(), params, handler, REQ_REGISTER);
			break;
		}
	}
	
	private void sendCode(){
		if (canSendCode) {
			progressDialog = ProgressDialogFragment.newInstance(null, "正在发送...", true);
			progressDialog.show(getSupportFragmentManager(), "commiting");
			Map<String, String> params = new HashMap<String, String>();
			params.put("UserTel", phoneEdit.getText().toString().trim());
			// Type is always "1" for this code request.
			params.put("Type", "1");
			HttpRequestQueue.post(getSendCodeUrl(), params, handler, REQ_SEND_CODE);
		} else {
			// Calls the focus handler directly with hasFocus false so the server phone check runs
			// as if the field had lost focus.
			onFocusChange(phoneEdit, false); // 手机号还没验证过：先验证
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			switch(v.getId()){
				case R.id.et_shoujihao_register:
					// The phone is tested here untrimmed; only the posted value is trimmed.
					String phone = phoneEdit.getText().toString();
						if(phone.equals("")){
							Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
						}else{
							if(CommonUtils.isMobile(phone)){
								progressDialog = ProgressDialogFragment.newInstance(null, "正在验证...", true);
								progressDialog.show(getSupportFragmentManager(), "commiting");
								Map<String, String> params = new HashMap<String, String>();
								params.put("UserTel", phoneEdit.getText().toString().trim());
								HttpRequestQueue.post(getCheckPhoneUrl(), params, handler, REQ_CHECK_PHONE);
							}else{
								Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
							}
						}
					break;
			}
		}
		
	}
	
	/**
	 * 注册输入验证
	 */
	public boolean validateInput(){
		// Checks run in the order phone, code, password, confirmation, and the first failure
		// returns false after a message and focus on that field; the texts are not trimmed.
		String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String confirmPassword = confirmPasswordEdit.getText().toString();
		/*手机号验证*/
		if(!phone.equals("")){
			if(!CommonUtils.isMobile(phone)){
				Toast.makeText(this, "手机号格式不正确！", Toast.LENGTH_LONG).show();
				phoneEdit.requestFocus();
				return false;
			}
		}else{
			Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_LONG).show();
			phoneEdit.requestFocus();
			return false;
		}
		/*验证码验证*/
		if(code.equals("")){
			Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_LONG).show();
			codeEdit.requestFocus();
			return false;
		}
		/*密码验证*/
		if(!password.equals("")){			
			// With a password present, the confirmation must be non-empty and equal to it.
			if(confirmPassword.equals("")){
				Toast.makeText(this, "确认密码不能为空！", Toast.LENGTH_LONG).show();
				confirmPasswordEdit.requestFocus();
				return false;
			}
			if(!password.equals(confirmPassword)){
				Toast.makeText(this, "两次密码不一致！", Toast.LENGTH_LONG).show();
				confirmPasswordEdit.requestFocus();
				return false;
			}
		}else{
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_LONG).show();
			passwordEdit.requestFocus();
			return false;
		}
		return true;
	}

}
