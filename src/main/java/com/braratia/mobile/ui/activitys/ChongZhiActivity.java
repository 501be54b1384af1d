/*
 * Top-up screen. The user enters an amount and picks WeChat or Alipay; the radio group reports to
 * PaymentTypeListener, and payType starts at 1. On submit the amount is validated, stored, and
 * sent with the user id to the server, which returns either a WeChat prepay order as XML or an
 * Alipay order string. Replies arrive on handler, whose callback is RechargePayHandler, built with
 * this activity. parseXmlResponse, startWxPay and payWithAlipay turn an order into a payment. For
 * Alipay, the payment runs on its own thread through AlipayPayRunnable.
 */
package com.braratia.mobile.ui.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.utils.AppConfig;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.HttpRequestQueue;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

/**
 * 充值界面：微信或支付宝
 */
public class ChongZhiActivity extends FragmentActivity implements View.OnClickListener {
	
	Button barBackButton;
	TextView titleText;
	EditText userNameEdit;  //充值账户
	EditText amountEdit;    //输入充值金额
	RadioGroup payTypeGroup;
	RadioButton weixinButton;
	RadioButton alipayButton;
	Button rechargeButton;
	
	ProgressDialogFragment progressDialog;
	private IWXAPI wxApi;
	// 后台属性
	String userId;  //用户ID
	String amount;  //充值金额（元）
	/**
	 * Any value other than 1 makes requestPayOrder use the Alipay order URL.
	 */
	int payType = 1; //支付类型： 1 - 微信； 2 - 支付宝；
	
	/**
	 * These codes differ from 1 and 2, which also arrive on the same handler, so each reply can be
	 * told apart.
	 */
	protected static final int WEIXIN_ORDER_REQUEST_CODE = 3;
	protected static final int ALIPAY_ORDER_REQUEST_CODE = 4;
	
	// 支付宝结果（what 1）、账户检查（what 2）也发到这里
	Handler handler = new Handler(new RechargePayHandler(this));
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi);
		if (DZMRApplication.userInfo == null) {
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, LoginActivity.class));
		}
		// The WeChat API object is created once per activity. startWxPay registers the app id
		// again before each payment request.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// 标题栏
		barBackButton = (Button) findViewById(R.id.barback1);
		barBackButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.bartitle1);
		titleText.setText("充值");
		// 控件初始化
		userNameEdit = (EditText) findViewById(R.id.et_username_cz);
		// The account field is display-only and is filled from UserName in onResume.
		userNameEdit.setEnabled(false);
		amountEdit = (EditText) findViewById(R.id.et_amount_cz);
		payTypeGroup = (RadioGroup) findViewById(R.id.rg_chongzhi);
		weixinButton = (RadioButton) findViewById(R.id.rb_weixin_chongzhi);
		alipayButton = (RadioButton) findViewById(R.id.rb_zhifubao_chongzhi);
		payTypeGroup.setOnCheckedChangeListener(new PaymentTypeListener(this));
		rechargeButton = (Button) findViewById(R.id.btn_chongzhi_cz);
		rechargeButton.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (DZMRApplication.userInfo != null) {
			try {
				userId = DZMRApplication.userInfo.getString("uid");
				userNameEdit.setText(DZMRApplication.userInfo.getString("UserName"));
			} catch (JSONException e) {
				DebugLog.error(e.toString());
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback1:
			finish();
			break;
		case R.id.btn_chongzhi_cz:
			if (DZMRApplication.userInfo == null) {
				Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
				startActivity(new Intent(this, LoginActivity.class));
				break;
			}
			String money = amountEdit.getText().toString().trim();
			// The input is trimmed first, so "  50 " is checked and sent as "50". Only text that
			// passes CommonUtils.isPriceFormat reaches the server.
			if (money.equals("")) {
				Toast.makeText(this, "金额不能为空！", Toast.LENGTH_LONG).show();
			} else if (!CommonUtils.isPriceFormat(money)) {
				Toast.makeText(this, "金额必须是大于0的数字！", Toast.LENGTH_LONG).show();
			} else {
				// 先记下金额，支付宝下单的回应要用
				amount = money;
				progressDialog = ProgressDialogFragment.newInstance(null, "正在提交...", true);
				progressDialog.show(getSupportFragmentManager(), "commiting");
				requestPayOrder();
			}
			break;
		}
	}
	
	/**
	 * 向服务器要支付单：微信要预支付单（XML），支付宝要订单串
	 */
	private void requestPayOrder() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserId", userId);
		// Sent as the entered string, in yuan, e.g. "50".
		params.put("Amount", amount);
		if (payType == 1) {
			HttpRequestQueue.post(AppConfig.GET_PREPAY_ID_URL, params, handler, WEIXIN_ORDER_REQUEST_CODE);
		} else {
			HttpRequestQueue.post(AppConfig.GET_PAY_ORDER_URL, params, handler, ALIPAY_ORDER_REQUEST_CODE);
		}
	}
	
	/**
	 * 解析微信返回的XML：每个元素的名字和文字
	 */
	Map<String, String> parseXmlResponse(String xml) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && !parser.getName().equals("xml")) {
					map.put(parser.getName(), parser.nextText());
				}
				event = parser.next();
			}
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
		return map;
	}
	
	/**
	 * 用预支付单调起微信支付
	 */
	void startWxPay(String prepayId) {
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		PayReq req = new PayReq();
		req.appId = "YOUR_WECHAT_APP_ID";
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		// The nonce is a random UUID with its dashes removed, leaving 32 hex characters. The
		// timestamp is in whole seconds, e.g. 1500000000123 ms becomes "1500000000".
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// sendReq returns false when the request could not be handed to WeChat; in that case only
		// a toast is shown.
		if (!wxApi.sendReq(req)) {
			Toast.makeText(this, "无法打开微信支付！", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 用服务器给的订单串调起支付宝支付；结果回到handler（what 1）
	 */
	void payWithAlipay(String subject, String body, String price, String payInfo) {
		// A null or empty order string shows a warning whose OK button uses DialogFinishListener,
		// and no payment thread is started.
		if (TextUtils.isEmpty(payInfo)) {
			// 没有订单串无法支付，关闭界面
			new AlertDialog.Builder(this).setTitle("警告").setMessage("没有得到支付宝订单！")
					.setPositiveButton("确定", new DialogFinishListener(this)).show();
			return;
		}
		DebugLog.info(subject + "：" + body + "，" + price + "元");
		// 必须异步调用
		Thread payThread = new Thread(new AlipayPayRunnable(this, payInfo));
		payThread.start();
	}
}
