/*
 * Drives password recovery by phone: the user asks for an SMS code, then submits the phone and
 * code for checking. Before either request, onClick checks the phone field, first that it is
 * non-empty and then that CommonUtils accepts it as a mobile number. Both requests share one
 * progress dialog field and one handler, and REQUEST_SEND_CODE and REQUEST_VERIFY tell them apart.
 * An SmsContentObserver built on the same handler watches AppConfig.SMS_URI from onCreate until
 * onDestroy, and a ButtonCountDownTimer is prepared for the send-code button.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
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

/**
 * 找回密码
 */
public class FindPwdActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Distinct tags passed with the two posts that share handler.
	 */
	protected static final int REQUEST_VERIFY = 1;
	protected static final int REQUEST_SEND_CODE = 2;
	Button backButton;
	TextView titleView;
	Button verifyButton;
	Button sendCodeButton;
	EditText phoneEdit;
	EditText codeEdit;
	ButtonCountDownTimer resendTimer;
	private SmsContentObserver smsObserver;
	ProgressDialogFragment progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);
		backButton = (Button) findViewById(R.id.barback2);
		titleView = (TextView) findViewById(R.id.bartitle2_tv);
		titleView.setText("找回密码");
		backButton.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.et_findpwd_phone);
		codeEdit = (EditText) findViewById(R.id.et_findpwd_code);
		verifyButton = (Button) findViewById(R.id.btn_findpwd_yanzheng);
		verifyButton.setOnClickListener(this);
		sendCodeButton = (Button) findViewById(R.id.btn_findpwd_sendcode);
		sendCodeButton.setOnClickListener(this);
		// handler is a field initialized at construction, so it is already non-null when it is
		// passed here.
		smsObserver = new SmsContentObserver(this, handler);
		// Passing true registers for descendants as well, so changes under sub-URIs of SMS_URI are
		// reported too.
		getContentResolver().registerContentObserver(AppConfig.SMS_URI, true,
				smsObserver);
		// 3 * 60 * 1000 = 180000 ms in total, with a tick every 1000 ms (180 one-second ticks),
		// bound to sendCodeButton with the label 重发.
		resendTimer = new ButtonCountDownTimer(3 * 60 * 1000, 1000,
				sendCodeButton, "重发");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it the content resolver would keep
		// delivering changes to the observer of a finished activity.
		getContentResolver().unregisterContentObserver(smsObserver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_findpwd_sendcode:
			String phone = phoneEdit.getText().toString().trim();
			// Emptiness is checked before format so that each case gets its own toast.
			if (!phone.equals("")) {
				if (CommonUtils.isMobile(phone)) {
					sendCode();
				} else {
					Toast.makeText(FindPwdActivity.this, "该手机号格式不正确！",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(FindPwdActivity.this, "手机号不能为空！",
						Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.btn_findpwd_yanzheng:
			String phone2 = phoneEdit.getText().toString().trim();
			String verifyCode = codeEdit.getText().toString().trim();
			if (!phone2.equals("")) {
				if (CommonUtils.isMobile(phone2)) {
					verifyCode(phone2, verifyCode);
				} else {
					Toast.makeText(FindPwdActivity.this, "该手机号格式不正确！",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(FindPwdActivity.this, "手机号不能为空！",
						Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.barback2:
			this.finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Reads the phone field again instead of taking a parameter; onClick has just checked that
	 * same trimmed value.
	 */
	private void sendCode() {
		progressDialog = ProgressDialogFragment.newInstance(null, "正在发送...",
				true);
		progressDialog.show(getSupportFragmentManager(), "commiting");
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserTel", phoneEdit.getText().toString().trim());
		params.put("Type", "7");
		HttpRequestQueue.post(getSendCodeUrl(), params, handler, REQUEST_SEND_CODE);
	}

	private String getSendCodeUrl() {
		return AppConfig.REGISTER_BY_TEL_URL;
	}

	private String getBackPwdUrl() {
		return AppConfig.BACK_PWD_URL;
	}

	
	/**
	 * Each call replaces progressDialog with a new dialog, so the field only refers to the dialog
	 * of the latest request.
	 */
	private void verifyCode(String phone, String verifyCode) {
		progressDialog = ProgressDialogFragment.newInstance(null, "正在发送...",
				true);
		progressDialog.show(getSupportFragmentManager(), "commiting");
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserTel", phone);
		params.put("yzm", verifyCode);
		HttpRequestQueue.post(getBackPwdUrl(), params, handler, REQUEST_VERIFY);
	}
	
	private Handler handler = new Handler(new FindPwdHandler(this));
}
