/*
 * Shows an order form for one product whose id, name and unit price arrive as Intent extras, keeps
 * a total in step with a quantity field, and posts the order to AppConfig.PRODUCT_ORDER_URL.
 * onCreate must run first: it fills the views, computes the first total from the quantity text in
 * the layout, and loads the user's id and phone from DZMRApplication.userInfo. The plus and minus
 * branches of onClick rewrite the quantity and recompute totalPrice. The submit branch then sends
 * that stored totalPrice with the quantity text.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.utils.ArithmeticUtil;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.HttpRequestQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SubmitOrderActivity extends FragmentActivity implements View.OnClickListener {
	Button backButton;
	TextView titleText;
	TextView productNameView;		//产品名字
	TextView productPriceView;		//现价
	TextView numAddView;		//数量+
	TextView numSubtractView;		//数量-
	EditText numEdit;	//数量
	TextView priceView;		//价格
	EditText phoneEdit;		//手机
	TextView totalPriceView;		//合计
	Button submitButton;

	String productId;		//id
	String productName;
	String currentPrice;
	double totalPrice;
	String userId;
	String userTel;
	
	protected static final int REQUEST_CODE = 1; //提交订单请求
	ProgressDialogFragment progressDialog;  //加载状态
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submitorder);
		
		//获得产品ID
		productId = this.getIntent().getStringExtra("productid");
		productName = this.getIntent().getStringExtra("productName");
		currentPrice = this.getIntent().getStringExtra("currentprice");
	
		//获得界面控件
		backButton = (Button) findViewById(R.id.barback1);
		backButton.setOnClickListener(this);
		submitButton=(Button)findViewById(R.id.btn_submit_submitorder);
		submitButton.setOnClickListener(this);
		titleText=(TextView)findViewById(R.id.bartitle1);
		titleText.setText("提交订单");
		productNameView = (TextView) findViewById(R.id.tv_productname_submitorder);
		productPriceView = (TextView) findViewById(R.id.tv_productprice_submitorder);
		numAddView = (TextView) findViewById(R.id.tv_productnumadd_submitorder);
		numAddView.setOnClickListener(this);
		numSubtractView = (TextView) findViewById(R.id.tv_productnumsubtract_submitorder);
		numSubtractView.setOnClickListener(this);
		priceView = (TextView) findViewById(R.id.tv_price_submitorder);
		totalPriceView = (TextView) findViewById(R.id.tv_totalprice_submitorder);
		numEdit = (EditText) findViewById(R.id.et_productnum_submitorder);
		phoneEdit = (EditText) findViewById(R.id.et_phone_submitorder);
		
		//初始化界面
		productNameView.setText(productName);
		productPriceView.setText(currentPrice+"元");
		// The first total uses whatever number the layout puts in the quantity field: with a price
		// of "12.5" and a quantity of "2" it gives 25.0, shown as "25.0元" in both price views.
		totalPrice = ArithmeticUtil.multiply(Double.parseDouble(currentPrice), Double.parseDouble(numEdit.getText().toString().trim()));
		priceView.setText(totalPrice+"元");
		totalPriceView.setText(totalPrice+"元");
		
		// With no logged-in user the activity opens LoginActivity and finishes itself, so userId
		// and userTel are set only on the else path.
		if(DZMRApplication.userInfo==null)
		{
		    Toast.makeText(this,"您还没有登录！",Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);		
			finish();
		}
		else
		{
			try {
				userId = DZMRApplication.userInfo.getString("uid");
				userTel = DZMRApplication.userInfo.getString("UserTel");
				//将获得个人绑定手机号
				if(userTel == null || userTel.equals(""))
					phoneEdit.setHint("您还没有绑定手机号！");
				else
					phoneEdit.setText(userTel);
				
			} catch (JSONException e) {
				DebugLog.error(e.toString());
			}
		}
	}

	/***********************************************************************
	 * Purpose: 得到提交订单的接口地址
	 * @return url 接口地址
	 **/
	private String getOrderUrl() {
		return AppConfig.PRODUCT_ORDER_URL;
	}

	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback1:
			this.finish();
			break;
		case R.id.tv_productnumadd_submitorder:
			// Prefixing "0" turns an empty field into "0" and leaves numbers unchanged: "3"
			// becomes "03", which parses as 3.
			int num1 = Integer.parseInt("0" + numEdit.getText().toString()); //数量框清空时按0算
			num1++;
			numEdit.setText(num1+"");
			totalPrice = ArithmeticUtil.multiply(Double.parseDouble(currentPrice), Double.parseDouble(numEdit.getText().toString().trim()));
			priceView.setText(totalPrice+"元");
			totalPriceView.setText(totalPrice+"元");
			break;
		case R.id.tv_productnumsubtract_submitorder:
			int num2 = Integer.parseInt("0" + numEdit.getText().toString()); //数量框清空时按0算
			// Only counts above 1 are lowered, so at 1 the buttons keep the count and show the
			// toast.
			if(num2>1)
			{
				num2--;
				numEdit.setText(num2+"");
				totalPrice = ArithmeticUtil.multiply(Double.parseDouble(currentPrice), Double.parseDouble(numEdit.getText().toString().trim()));
				priceView.setText(totalPrice+"元");
				totalPriceView.setText(totalPrice+"元");
			}
			else
				Toast.makeText(this, "数量不能为0", Toast.LENGTH_LONG).show();
			break;
			//提交订单
		case R.id.btn_submit_submitorder:
			// The progress dialog is shown before the POST is queued, and the request is given
			// handler and REQUEST_CODE.
			progressDialog = ProgressDialogFragment.newInstance(null, "正在提交...", true);
			progressDialog.show(getSupportFragmentManager(),"commiting");
			
			Map<String, String> postOrderParams = new HashMap<String, String>();
			postOrderParams.put("userId",userId);
			postOrderParams.put("productId",productId);
			postOrderParams.put("photoTel", phoneEdit.getText().toString().trim());
			postOrderParams.put("price", currentPrice);
			postOrderParams.put("productNum", numEdit.getText().toString().trim());
			// totalPrice is the value last computed in onCreate or by a plus or minus click, and
			// this branch does not recompute it from the quantity text.
			postOrderParams.put("totalPrice", totalPrice+"");
			// Plain products send TypeName "0", while the hotel order screen sends "1" to the same
			// URL.
			postOrderParams.put("TypeName", "0");
			HttpRequestQueue.post(getOrderUrl(), postOrderParams, handler, REQUEST_CODE);
			break;
		}
		
	}
	
	//处理服务器返回信息
	private Handler handler = new Handler(new SubmitOrderMessageHandler(this));
}
