/*
 * Withdrawal screen: it loads the logged-in user's balance and phone, requests an SMS code for the
 * typed amount, and submits the withdrawal. The SMS observer and every request are given one
 * Handler backed by TiXianHandler, and the request-code constants tell the replies apart. For
 * payType 1, the amount and code are stored on the application instance and a WeChat authorization
 * request is sent in place of a direct submit. Other pay types post the withdrawal here. User id
 * and phone are read from DZMRApplication.userInfo on every resume.
 */
package com.braratia.mobile.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.adapters.SmsContentObserver;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.utils.AppConfig;
import com.braratia.mobile.utils.ArithmeticUtil;
import com.braratia.mobile.utils.ButtonCountDownTimer;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.HttpRequestQueue;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 提现界面
 */
public class TiXianActivity extends FragmentActivity implements View.OnClickListener {
	
	Button barBackButton;
	TextView titleText;
	EditText balanceEdit;  //显示余额
	EditText amountEdit;   //输入提现金额
	EditText phoneEdit;    //手机号码
	EditText codeEdit;     //验证码
	Button withdrawButton;
	Button getCodeButton;
	RadioGroup payTypeGroup;
	RadioButton weixinRadio;
	
	
	ProgressDialogFragment progressDialog;
	ButtonCountDownTimer countDownTimer;
	private IWXAPI wxApi;
	// 后台属性
	String userId;  //用户ID
	String userPhone;
	String amount;
	String reserved;
	private SmsContentObserver verificationObserver;
	int payType = 1; //支付类型： 1 - 微信； 2 - 支付宝；
	
	/**
	 * These are the message codes for the shared handler, so each request type needs its own
	 * distinct value.
	 */
	protected static final int BALANCE_REQUEST_CODE = 1;
	protected static final int VERIFY_CODE_REQUEST_CODE = 2;
	protected static final int REGISTER_REQUEST_CODE = 111;
	protected static final int WITHDRAW_REQUEST_CODE = 222;
	
	
	/**
	 * The handler is created with the instance, before onCreate runs, so both the SMS observer and
	 * every request can be given it.
	 */
	private Handler handler = new Handler(new TiXianHandler(this));
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		// A missing login only starts LoginActivity on top; the rest of onCreate still runs.
		if (DZMRApplication.userInfo == null) {
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(this,LoginActivity.class));
		}
		wxApi=WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
		// 标题栏
		barBackButton = (Button) findViewById(R.id.barback1);
		barBackButton.setOnClickListener(this);
		// 控件初始化
		titleText = (TextView) findViewById(R.id.bartitle1);
		titleText.setText("提现");
		
		balanceEdit=(EditText) findViewById(R.id.et_balance_tx);
		balanceEdit.setEnabled(false);
		amountEdit=(EditText) findViewById(R.id.et_amount_tx);
		phoneEdit=(EditText) findViewById(R.id.et_phone_tixian);
		phoneEdit.setEnabled(false);
		codeEdit=(EditText) findViewById(R.id.et_yanzhengma_tixian);
		withdrawButton=(Button) findViewById(R.id.btn_tixian_tx);
		withdrawButton.setOnClickListener(this);
		getCodeButton=(Button) findViewById(R.id.huoquyzm_tixian);
		getCodeButton.setOnClickListener(this);
		payTypeGroup=(RadioGroup) findViewById(R.id.rg_tixian);
		weixinRadio=(RadioButton) findViewById(R.id.rb_weixin_tixian);
		// SMS观察者
		verificationObserver = new SmsContentObserver(this, handler);
		// The observer is registered with descendant notification on. It is paired with the
		// unregister call in onDestroy, which keeps it from outliving the activity.
		getContentResolver().registerContentObserver(AppConfig.SMS_URI, true,
				verificationObserver);
		// 设置ButtonGet验证码倒计时
		countDownTimer = new ButtonCountDownTimer(180000L, 1000L, getCodeButton, "重发");
		payTypeGroup.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(verificationObserver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (DZMRApplication.userInfo != null) {
			try {
				// getString throws JSONException when uid or UserTel is absent; in that case the
				// phone field stays unset and no balance request is sent.
				userId=DZMRApplication.userInfo.getString("uid");
				userPhone = DZMRApplication.userInfo.getString("UserTel");
				phoneEdit.setText(userPhone);
				loadBalance();
			} catch (JSONException e) {
				DebugLog.error(e.toString());
			}
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// progressDialog stays null until the first request shows one, hence the check.
		if (progressDialog != null)
			progressDialog.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.barback1:
			finish();
			break;	
		case R.id.huoquyzm_tixian:
			amount = amountEdit.getText().toString().trim();
			if (amount != null && !amount.equals("")) {
				// The amount passes if either helper accepts it. A value such as 0 passes the
				// format check but then fails the positive check below.
				if (!(CommonUtils.isDigitsOnly(amount) || CommonUtils.isDecimal(amount))) {
					Toast.makeText(this, "金额格式不正确！", Toast.LENGTH_LONG).show();
				} else if (Double.parseDouble(amount)>0) {
					progressDialog = ProgressDialogFragment.newInstance(null, "正在发送...", true);
					progressDialog.show(getSupportFragmentManager(), "commiting");
					
					// 向服务器请求验证码
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserTel", phoneEdit.getText().toString().trim());
					params.put("Type", "2");
					params.put("Amount", amount);
					// handler and VERIFY_CODE_REQUEST_CODE go with the request so the shared
					// handler can recognise its reply; the phone sent is the one filled from
					// userInfo.
					HttpRequestQueue.post(getVerifyCodeUrl(),params, handler, VERIFY_CODE_REQUEST_CODE);
				}else {
					Toast.makeText(this, "金额不能为负数和0！", Toast.LENGTH_LONG).show();
				}
			}else {
				Toast.makeText(this, "金额不能为空！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_tixian_tx:
			
			String money=amountEdit.getText().toString().trim();
			String yzm = codeEdit.getText().toString().trim();
			// validateWithdraw shows the toast for the first failing check only, so the code is
			// checked only once the amount is valid.
			if (validateWithdraw(money,yzm)) {
				//提现
			  if(payType==1){
				  // The amount, passed with 100.0 through ArithmeticUtil.multiply, and the code
				  // are stored on the application instance before the WeChat auth request is sent.
				  DZMRApplication.instance.pendingWithdrawal.set((ArithmeticUtil.multiply(Double.parseDouble(money),100.0))+"", yzm);
				  progressDialog = ProgressDialogFragment.newInstance(null, "正在提交...", true);
				  progressDialog.show(getSupportFragmentManager(), "commiting");
				  //发起微信登录请求
				  // 将该app注册到微信
				  wxApi.registerApp("YOUR_WECHAT_APP_ID");
				  // The auth request asks for the snsapi_userinfo scope, and sendReq hands it to
				  // the WeChat app through the SDK.
				  final SendAuth.Req req = new SendAuth.Req();
	              req.scope = "snsapi_userinfo";
				  req.state = "wechat_sdk_demo_test";
				  wxApi.sendReq(req);
			  }else{
				  progressDialog = ProgressDialogFragment.newInstance(null, "正在提交...", true);
				  progressDialog.show(getSupportFragmentManager(), "commiting");
				  // The progress dialog is shown before the post so it covers the request; onPause
				  // dismisses it.
				  submitWithdraw();  
			  }
			}
			break;
		}
	}
	
	
	private String getBalanceUrl() {
		return AppConfig.MEMBER_AMOUNT_URL;
	}
	
	/**
	 * 获取账户余额
	 */
	public void loadBalance() {
		// 向服务器发送请求
		
		Map<String, String> params = new HashMap<String, String>();
		// userId is read in onResume, so the balance can only be loaded after that read; the
		// request is tagged BALANCE_REQUEST_CODE.
		params.put("UserId", userId);
		HttpRequestQueue.post(getBalanceUrl(),params, handler, BALANCE_REQUEST_CODE);
	}
	
	private String getVerifyCodeUrl(){
		return AppConfig.REGISTER_BY_TEL_URL;		
	}
	
	private String getWithdrawalInfoUrl(){
		return AppConfig.WITHDRAWAL_INFO_URL;
	}
	
	/**
	 * This reads the amount and code straight from the fields again. Unlike the WeChat branch, the
	 * amount is sent as typed, so 12.5 goes out as "12.5".
	 */
	private void submitWithdraw(){

		Map<String, String> params = new HashMap<String, String>();
		params.put("UserType", "1");
		params.put("UserId", userId);
		params.put("Amount", amountEdit.getText().toString().trim());
		params.put("yzm", codeEdit.getText().toString().trim());
		
		params.put("GatherAccount", "13800000000");
		params.put("GatherUserName", "张三");
		
		HttpRequestQueue.post(getWithdrawalInfoUrl(), params, handler, WITHDRAW_REQUEST_CODE);
	}

	
	/**
	 * The checks run in a fixed order and stop at the first failure: empty amount, amount format,
	 * amount above zero, empty code, code digits only. For example, an empty amount with an empty
	 * code shows only the empty-amount toast and returns false.
	 */
	private boolean validateWithdraw(String money,String yzm) {
		
		
		boolean valid = true;
		
		if (money == null || money.equals("")) {			
			Toast.makeText(this, "金额不能为空！", Toast.LENGTH_LONG).show();
			valid = false;
		} else if (!(CommonUtils.isDigitsOnly(money) || CommonUtils.isDecimal(money))) {
			Toast.makeText(this, "金额格式不正确！", Toast.LENGTH_LONG).show();
			valid = false;
		} else if (!(Double.parseDouble(money) > 0)) {
			Toast.makeText(this, "金额不能为负数和0！", Toast.LENGTH_LONG).show();
			valid = false;
		}else if( yzm == null || yzm.equals("")){
			Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_LONG).show();
			valid = false;
		} else if (!CommonUtils.isDigitsOnly(yzm)) {
			Toast.makeText(this, "验证码格式不正确！", Toast.LENGTH_LONG).show();
			valid = false;
		}
		
		return valid;
	}
	
	
}
