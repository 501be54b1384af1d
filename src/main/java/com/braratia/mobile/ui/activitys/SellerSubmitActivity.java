/*
 * Merchant application form that posts company name, contact, phone, employee number and address
 * to the server through HttpRequestQueue. Replies arrive on a Handler backed by
 * SellerSubmitMessageHandler, tagged REQUEST_CODE for a submission or VERIFY_REQUEST_CODE for an
 * employee-number check. The employee-number field gates submission: gaining focus clears verified
 * and disables the back button. Losing focus either restores both when the field is empty or
 * starts a server check. Submit is refused while verified is false, and the other four fields must
 * be non-empty.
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

/**
 *  商家入驻申请界面
 */
public class SellerSubmitActivity extends FragmentActivity implements View.OnClickListener, View.OnFocusChangeListener{
	
	/**
	 * Codes passed to HttpRequestQueue and delivered with the reply, so the message handler can
	 * tell a submission from a verification.
	 */
	protected static final int REQUEST_CODE = 1;
	protected static final int VERIFY_REQUEST_CODE = 2;
	
	TextView titleView;
	Button backButton;
	Button submitButton;
	EditText companyNameInput;
	EditText contactInput;
	EditText phoneInput;
	EditText employeeNumInput;
	EditText addressInput;
	
	ProgressDialogFragment progressDialog;
	
	/**
	 * Sent as "employeeNum" in the submit body.
	 */
	String employeeNum = "";
	/**
	 * Starts true so that a form whose employee field is never focused can be submitted without a
	 * check.
	 */
	boolean verified = true; // 是否已验证工号（不填工号时无需验证）
	
	private Handler handler = new Handler(new SellerSubmitMessageHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellersubmit);
		
		backButton=(Button) findViewById(R.id.barback2);
		titleView=(TextView) findViewById(R.id.bartitle2_tv);
		titleView.setText("商家入驻申请");
		
		submitButton = (Button) findViewById(R.id.barOk2);
		submitButton.setText("提交");
		submitButton.setOnClickListener(this);
		
		backButton.setOnClickListener(this);
		
		companyNameInput = (EditText) findViewById(R.id.ss_et_qyr);
		contactInput = (EditText) findViewById(R.id.ss_et_contacts);
		phoneInput = (EditText) findViewById(R.id.ss_et_phone);
		employeeNumInput = (EditText) findViewById(R.id.ss_et_zgh);
		addressInput = (EditText) findViewById(R.id.ss_et_address);
		
		employeeNumInput.setOnFocusChangeListener(this); // 监听焦点
	}
	
	private String submitUrl(){
		return AppConfig.BUSINESS_APPLY_URL;
	}
	
	private String verifyUrl(String workNum){
		return String.format(AppConfig.EMPLOYEE_NUM_URL, workNum);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback2:
			finish();
			break;
		case R.id.barOk2:
			// Checked before reading any field, so an unverified employee number blocks submission
			// even when the rest is filled in.
			if(!verified){
				Toast.makeText(this, "请输入正确的员工工号！", Toast.LENGTH_LONG).show();
				break;
			} 
			
			String companyName = companyNameInput.getText().toString().trim();
			String contact = contactInput.getText().toString().trim();
			String phone = phoneInput.getText().toString().trim();
			String address = addressInput.getText().toString().trim();
			if(!validateInput(companyName, contact, phone, address)) return;// 验证不合法直接退出
			
			// 执行提交
			progressDialog = ProgressDialogFragment.newInstance(null, "正在提交...", true);
			progressDialog.show(getSupportFragmentManager(), "commiting");
			Map<String, String> body = new HashMap<String, String>();
			body.put("busName", companyName);
			body.put("contactName", contact);
			body.put("telphone", phone);
			body.put("employeeNum", employeeNum);
			body.put("busAddress", address);
			HttpRequestQueue.post(submitUrl(), body, handler, REQUEST_CODE);
			
			break;
		}
		
	}
	
	/**
	 * Checks the fields in form order and stops at the first empty one, so only one toast appears.
	 * The callers pass trimmed text, so a field of only spaces counts as empty.
	 */
	private boolean validateInput(String companyName, String contact, String phone, String address){
		if(companyName == null || companyName.equals("")){
			Toast.makeText(this, "商家名不能为空！", Toast.LENGTH_LONG).show();
			return false;
		}
		if(contact == null || contact.equals("")){
			Toast.makeText(this, "联系人不能为空！", Toast.LENGTH_LONG).show();
			return false;
		}
		if(phone == null || phone.equals("")){
			Toast.makeText(this, "电话不能为空！", Toast.LENGTH_LONG).show();
			return false;
		}
		if(address == null || address.equals("")){
			Toast.makeText(this, "地址不能为空！", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.ss_et_zgh:
			if(hasFocus){
				backButton.setEnabled(false);
				// Focusing the field alone marks the form unverified, even if it held an
				// already-checked number.
				verified = false;
			} else {
				String workNum = employeeNumInput.getText().toString().trim();
				if(workNum == null || workNum.equals("")){// 不填工号解锁
					verified = true;
					backButton.setEnabled(true);
				} else {// 输入工号后验证
					// Until something else sets verified, submission stays blocked; leaving the
					// field empty on a later focus loss is the path in this method that clears the
					// block.
					verified = false;
					backButton.setEnabled(false);
					// 验证员工工号
					progressDialog = ProgressDialogFragment.newInstance(null, "正在验证员工号...", true);
					progressDialog.show(getSupportFragmentManager(), "commiting");
					HttpRequestQueue.get(verifyUrl(workNum), handler, VERIFY_REQUEST_CODE);
					return;
				}
			}
			break;
		}
	}

}
