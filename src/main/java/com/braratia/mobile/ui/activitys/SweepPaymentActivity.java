/*
 * Handles paying another member after a code scan. The payee's id arrives as the "id" extra and is
 * looked up at once. The payer then asks for an SMS verification code for an amount, and submits
 * amount, code and phone as a face-to-face payment. All three requests share one handler built on
 * SweepPaymentHandler and are told apart by QUERY_CODE_REQUEST, SMS_REQUEST and PAY_REQUEST. An
 * SmsContentObserver given the same handler watches AppConfig.SMS_URI from onCreate until
 * onDestroy. The payer's identification code, uid and phone are read in onResume rather than
 * onCreate.
 */
package com.braratia.mobile.ui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.adapters.SmsContentObserver;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.ui.views.CircleImageView;
import com.braratia.mobile.utils.AppConfig;
import com.braratia.mobile.utils.ButtonCountDownTimer;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.HttpRequestQueue;
import com.braratia.mobile.utils.ViewImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SweepPaymentActivity extends FragmentActivity implements View.OnClickListener 
{   
	Button backButton;
	Button getCodeButton;
	TextView titleText;
	TextView nickNameView;
	TextView userNameView;
	EditText amountEdit;
	Button payButton;
	EditText codeEdit;
	EditText phoneEdit;
	CircleImageView avatarView;

	
	/**
	 * Each request code is passed along with its request so that replies arriving on the shared
	 * handler can be distinguished.
	 */
	protected static final int QUERY_CODE_REQUEST = 1; //查询该用户是否存在
	protected static final int SMS_REQUEST = 2; //验证码请求
	protected static final int PAY_REQUEST = 3; //付款请求

	String amount;
	String code;
	/**
	 * Holds the looked-up payee; fillMemberInfo reads it and does nothing while it is null.
	 */
	JSONObject memberInfo;

	ViewImageLoader imageLoader;
	ProgressDialogFragment progressDialog; //加载状态

	ButtonCountDownTimer countDownTimer;
	
	/**
	 * These start as empty strings rather than null until onResume fills them from userInfo.
	 */
	String fromUserId="";  //来源会员
	String userId="";  //当前用户
	String toUserId="";  //去向会员
	String userName="";  
	String userTel="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sweeppayment);
		
		//获得扫描到的二维码数据
		toUserId = this.getIntent().getStringExtra("id");

		// The payee lookup is queued before the login check and before any view is found;
		// getQueryCodeUrl formats QUERY_CODE_URL with toUserId.
		HttpRequestQueue.get(getQueryCodeUrl(), handler, QUERY_CODE_REQUEST);
		
		// The activity is not finished here, so after logging in the user returns to it and
		// onResume loads the account fields.
		if(DZMRApplication.userInfo==null)
		{
		    Toast.makeText(this,"您还没有登录！",Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);		
		}
	
		//界面控件
		imageLoader = new ViewImageLoader(this);
		backButton = (Button) findViewById(R.id.barback1);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.bartitle1);
		titleText.setText("扫码付款");
		nickNameView = (TextView) findViewById(R.id.tv_nikename_sweeppayment);
		userNameView = (TextView) findViewById(R.id.tv_username_sweeppayment);
		amountEdit = (EditText) findViewById(R.id.et_jine_sweeppayment);
		// TYPE_CLASS_PHONE brings up the phone keypad for the amount; the text is still checked
		// with CommonUtils.isPriceFormat before use.
		amountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		codeEdit = (EditText) findViewById(R.id.et_yanzhengma_sweeppayment);
		phoneEdit = (EditText) findViewById(R.id.et_phone_sweeppayment);
		payButton = (Button) findViewById(R.id.btn_payment_sweeppayment);
		payButton.setOnClickListener(this);
		getCodeButton = (Button) findViewById(R.id.huoquyzm);
		getCodeButton.setOnClickListener(this);
		avatarView = (CircleImageView) findViewById(R.id.civ_head_sweeppayment);
		
		
		//注册短信监听
		paymentObserver = new SmsContentObserver(SweepPaymentActivity.this, handler);
		// Passing true also delivers changes under child URIs of SMS_URI to the observer; this
		// registration is paired with unregisterContentObserver in onDestroy.
		this.getContentResolver().registerContentObserver(AppConfig.SMS_URI, true, paymentObserver);
		
		// 3*60*1000 is 180000 milliseconds, three minutes, ticking every 1000 milliseconds on the
		// get-code button labelled "重发验证码".
		countDownTimer = new ButtonCountDownTimer(3*60*1000,1000,getCodeButton,"重发验证码");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reading the account here rather than in onCreate fills these fields once the user comes
		// back from LoginActivity.
		if(DZMRApplication.userInfo!=null)
		{
			try {
				// This IdentificationCode, not the uid, is what submitPayment sends as FromuserId.
				fromUserId = DZMRApplication.userInfo.getString("IdentificationCode");
				userId = DZMRApplication.userInfo.getString("uid");
				userTel = DZMRApplication.userInfo.getString("UserTel");
				// An empty bound phone leaves phoneEdit untouched, so anything the user typed
				// stays.
				if(userTel == null || userTel.equals(""))
					;
				else
					phoneEdit.setText(userTel);
			} catch (JSONException e) {
				DebugLog.error(e.toString());
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		//注销短信监听
		this.getContentResolver().unregisterContentObserver(paymentObserver);
	}
	
	
	//根据查询用户的返回信息，设置界面控件的属性
	final void fillMemberInfo()
	{
		try {
			if(memberInfo != null)
			{
				String nickName = memberInfo.getString("Nickname");
				userName = memberInfo.getString("UserName");
		
				// An empty nickname shows the placeholder "昵称" instead.
				if(nickName == null || nickName.equals(""))
					nickNameView.setText("昵称");
				else
					nickNameView.setText(nickName);
				
				if(userName == null || userName.equals(""))
					userNameView.setText(userName);
				else
					userNameView.setText(userName);
						
				//加载头像图片	
				String url = memberInfo.getString("MemPhoto");
				// The avatar loads only when MemPhoto is non-empty; otherwise the view keeps its
				// layout image.
				if(url != null && !url.equals(""))
				{
					DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).
					cacheOnDisk(true).
					displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(50)).
					bitmapConfig(Bitmap.Config.RGB_565).
					imageScaleType(ImageScaleType.EXACTLY).
					build();
					// The memory cache limit of 16777216 bytes is 16 × 1024 × 1024; the global
					// ImageLoader gets this configuration each time an avatar URL is present.
					ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
		            .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache(16777216)).defaultDisplayImageOptions(options).build();
					ImageLoader.getInstance().init(configuration);
					ImageLoader.getInstance().displayImage(url, avatarView);
				}

                }
		} catch (JSONException e) {
			
		}
	
	}
    //设置后台接口地址
	//查看是否有该用户
	private String getQueryCodeUrl() {
		return String.format(AppConfig.QUERY_CODE_URL, toUserId);
	}
	
	//扫码付款
	private String getPaymentUrl() {
		return AppConfig.FACE_TO_FACE_PAYMENT_URL;
	}

	//获得验证码
	private String getSendCodeUrl() {
		return AppConfig.REGISTER_BY_TEL_URL;
	}
	
	private SmsContentObserver paymentObserver;
	
	@Override
    public void onClick(View v) {
		switch (v.getId()) 
		{
			case R.id.barback1:
				this.finish();
				break;
			case R.id.huoquyzm:
				amount = amountEdit.getText().toString().trim();
				// The checks run in order: empty, format, then a value above 0, so an amount of 0
				// that passes isPriceFormat is still refused by the last check.
				if(amount==null||amount.equals(""))
					Toast.makeText(this, "金额不能为空！", Toast.LENGTH_LONG).show();
				else if(!CommonUtils.isPriceFormat(amount))
					Toast.makeText(this, "金额格式不正确！", Toast.LENGTH_LONG).show();
				else{
						if(Double.parseDouble(amount)>0){
							progressDialog = ProgressDialogFragment.newInstance(null, "正在发送...", true);
							progressDialog.show(getSupportFragmentManager(),"commiting");
							Map<String, String> postParams = new HashMap<String, String>();
							// The code request sends the phone currently in phoneEdit, Type "6"
							// and the amount to REGISTER_BY_TEL_URL via getSendCodeUrl.
							postParams.put("UserTel", phoneEdit.getText().toString().trim()); 
							postParams.put("Type", "6");
							postParams.put("Amount",amount); //金额
							HttpRequestQueue.post(getSendCodeUrl(), postParams, handler, SMS_REQUEST);
						}
						else
							Toast.makeText(this, "金额不能为负数和0！", Toast.LENGTH_LONG).show();
							}
				break;
			case R.id.btn_payment_sweeppayment:
				    // Login is checked again on each press because the activity stays open when it
				    // was started without a user.
				    if(DZMRApplication.userInfo!=null)
				    {
				    	
				    	try {
				        //获得个人id	
				    	userId =  DZMRApplication.userInfo.getString("uid");
				    	//提交的表单数据内容
						amount = amountEdit.getText().toString().trim();
						code = codeEdit.getText().toString().trim();
						
						// submitPayment runs only when validateForm accepts both the amount and
						// the code text.
						if(validateForm(amount,code))
							submitPayment();
						 							
						} catch (JSONException e) {
				    	DebugLog.error(e.toString());
				    	}
				    }
				    else
				    {
				    	Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
					    Intent intent = new Intent(this,LoginActivity.class);
					    startActivity(intent);
				    }
					break;
		}
	}

	//扫码付款
	public void submitPayment() { 
		progressDialog = ProgressDialogFragment.newInstance(null, "正在提交...", true);
		progressDialog.show(getSupportFragmentManager(),"commiting");
		
		Map<String, String> paymentParams = new HashMap<String, String>();
		//设置付款参数
		paymentParams.put("FromuserId",fromUserId); //来源会员
		paymentParams.put("ToUserId",toUserId);   //去向会员
		paymentParams.put("amount",amount);  //金额
		// The code is read again from codeEdit, which at this point holds the same trimmed text
		// that validateForm checked.
		paymentParams.put("yzm",codeEdit.getText().toString().trim());  //验证码
		paymentParams.put("UserTel", phoneEdit.getText().toString().trim());  //手机号
		HttpRequestQueue.post(getPaymentUrl(), paymentParams, handler, PAY_REQUEST);
		
	}

	//检验表单数据的真实性
	public boolean validateForm(String amount,String code)
	{
		
		// The nested checks stop at the first failure, so only one toast shows: empty amount, bad
		// amount format, empty code, then a code that is not all digits.
		boolean result = true;

		//表单验证
		if(amount==null||amount.equals(""))
		{
			Toast.makeText(this, "金额不能为空！", Toast.LENGTH_LONG).show();
		    result = false;}
		else{
			if(!CommonUtils.isPriceFormat(amount))
			{
				Toast.makeText(this, "金额格式不正确！", Toast.LENGTH_LONG).show();
			    result = false;
			}
			else {
				if(code==null||code.equals(""))
				{
				   Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_LONG).show();
				   result = false;
				}
				
				else if(!CommonUtils.isDigitsOnly(code))
				{
					Toast.makeText(this, "验证码格式不正确！", Toast.LENGTH_LONG).show();
					result = false;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Created when the activity is constructed, before onCreate runs, so the first lookup request
	 * and the SMS observer can both be given this handler.
	 */
	private Handler handler = new Handler(new SweepPaymentHandler(SweepPaymentActivity.this));
}
