/*
 * Pays an existing order from the account balance. Order details arrive as string extras and are
 * shown once in onCreate. Each onResume reads uid and asks the server for the balance, and the pay
 * button posts the user id and the order id. Both replies come back on handler, told apart by
 * BALANCE_REQUEST_CODE and PAY_REQUEST_CODE, and are processed by ConfirmPaymentHandler, which is
 * built with this activity.
 */
package com.braratia.mobile.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.utils.AppConfig;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.HttpRequestQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 确认支付界面：用账户余额支付一个订单
 */
public class ConfirmPaymentActivity extends FragmentActivity implements View.OnClickListener {

	Button backButton;
	TextView titleView;
	TextView productNameView;   // 商品名称、订单号、下单时间
	TextView orderMoneyView;    // 单价 × 数量 = 总价
	TextView unpaidMoneyView;   // 应付金额
	TextView balanceView;       // 账户余额
	Button payButton;
	
	ProgressDialogFragment progressDialog;
	// 后台属性
	String userId;
	/**
	 * All of these come from string extras. A missing extra is null and appears as the text "null"
	 * when concatenated below.
	 */
	String orderId, orderTime, productName, productNum, productPrice, totalMoney;
	String balanceText;  // 账户余额
	
	protected static final int BALANCE_REQUEST_CODE = 1;
	protected static final int PAY_REQUEST_CODE = 2;
	
	private Handler handler = new Handler(new ConfirmPaymentHandler(this));
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmpayment);
		if (DZMRApplication.userInfo == null) {
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, LoginActivity.class));
		}
		
		// 订单信息
		Intent intent = getIntent();
		orderId = intent.getStringExtra("OrderId");
		orderTime = intent.getStringExtra("OrderTime");
		productName = intent.getStringExtra("ProductName");
		productNum = intent.getStringExtra("ProductNum");
		productPrice = intent.getStringExtra("ProductPrice");
		totalMoney = intent.getStringExtra("TotalMoney");
		
		// 标题栏
		backButton = (Button) findViewById(R.id.barback2);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle2_tv);
		titleView.setText("确认支付");
		
		// 控件初始化
		productNameView = (TextView) findViewById(R.id.tv_confirmpayment_name);
		productNameView.setText(productName + "\n订单号：" + orderId + "\n下单时间：" + orderTime);
		orderMoneyView = (TextView) findViewById(R.id.tv_confirmpayment_money);
		// The figures are shown exactly as received, with no recomputation, e.g. price "12.5", num
		// "2" and total "25" display as "12.5元 × 2 = 25元".
		orderMoneyView.setText(productPrice + "元 × " + productNum + " = " + totalMoney + "元");
		unpaidMoneyView = (TextView) findViewById(R.id.tv_confirmpayment_wzje);
		unpaidMoneyView.setText(totalMoney + "元");
		// No text is set on the balance view here; the balance is fetched by loadBalance, which
		// onResume starts.
		balanceView = (TextView) findViewById(R.id.tv_confirmpayment_pay);
		payButton = (Button) findViewById(R.id.btn_confirmpayment);
		payButton.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The balance is reloaded each time the screen returns to the foreground, so it shows the
		// latest server value.
		if (DZMRApplication.userInfo != null) {
			try {
				userId = DZMRApplication.userInfo.getString("uid");
				// loadBalance runs only when uid was read, because getString throws before
				// reaching this line.
				loadBalance();
			} catch (JSONException e) {
				DebugLog.error(e.toString());
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback2:
			finish();
			break;
		case R.id.btn_confirmpayment:
			if (DZMRApplication.userInfo != null) {// 判断是否登录
				progressDialog = ProgressDialogFragment.newInstance(null, "正在支付...", true);
				progressDialog.show(getSupportFragmentManager(), "commiting");
				payOrder();
			} else {
				Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
				startActivity(new Intent(this, LoginActivity.class));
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
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserId", userId);
		HttpRequestQueue.post(getBalanceUrl(), params, handler, BALANCE_REQUEST_CODE);
	}
	
	private String getPayOrderUrl() {
		return AppConfig.PAY_ORDER_URL;
	}
	
	/**
	 * 用余额支付订单
	 */
	private void payOrder() {
		// Only the user id and the order id are sent; the amount is not sent from the client.
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserId", userId);
		params.put("OrderId", orderId);
		HttpRequestQueue.post(getPayOrderUrl(), params, handler, PAY_REQUEST_CODE);
	}
}
