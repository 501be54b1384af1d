/*
 * Books hotel rooms. It shows the room named and priced by the launching Intent, stores the stay's
 * date range and night count as R.id.idtag tags on checkInView and nightsView, and keeps the total
 * as unit price times nights times rooms. onCreate seeds a one-night stay starting today. Tapping
 * the date layout opens CustomDateDialog, which is handed those views, the room count, the price
 * and both money views. The plus and minus buttons and submitOrder read the night count back from
 * the nightsView tag and recompute the total. submitOrder posts the order with the date range, but
 * only after validateForm accepts the room count, contact name and phone.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.dialogs.CustomDateDialog;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.utils.ArithmeticUtil;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.HttpRequestQueue;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

public class SubmitOrderHotelActivity extends FragmentActivity implements View.OnClickListener  {
	String productName;
	Button backButton;
	TextView titleText;
	String productId;			
	String currentPrice;	//现价

	TextView hotelNameView;		//名称
	LinearLayout hotelLayout;	//日历点击
	TextView checkInView;		//入住时间
	TextView nightsView;		//共几晚

	TextView numAddView;		//数量+
	TextView numSubtractView;	//数量-
	EditText numEdit;	//数量
	EditText peopleEdit;	//入住人
	EditText phoneEdit;	//联系电话
	double totalPrice;			//合计

	TextView roomPriceView;		//房间单价
	TextView typeView;			//房间类型
	Button submitButton;		//提交订单

	/**
	 * A new dialog is created on every tap of the date layout, using the room count at that
	 * moment.
	 */
	CustomDateDialog dateDialog = null;  //日历对话框
	
	TextView advanceMoneyView;
	TextView fullMoneyView;

	String userId;
	String userTel;
	TextView phoneView;
	
	protected static final int REQUEST_CODE = 1; //提交订单请求
	ProgressDialogFragment progressDialog;  //加载状态
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_submitorder);
		
		//获得产品ID
		productId = this.getIntent().getStringExtra("productid");
		productName = this.getIntent().getStringExtra("productName");
		currentPrice = this.getIntent().getStringExtra("currentprice");
		
		//界面控件
		backButton = (Button) findViewById(R.id.barback2);
		titleText =(TextView)findViewById(R.id.bartitle2_tv);
		checkInView = (TextView) findViewById(R.id.tv_hotel_submitorder_tiem);
		nightsView = (TextView) findViewById(R.id.tv_hotel_submitorder_alltime);
		numAddView = (TextView) findViewById(R.id.tv_hotelnumadd_submitorder);
		numSubtractView = (TextView) findViewById(R.id.tv_hotelnumsubtract_submitorder);
		numEdit = (EditText) findViewById(R.id.et_hotelnum_submitorder);
		peopleEdit = (EditText) findViewById(R.id.et_hotel_submitorder_people);
		phoneEdit = (EditText) findViewById(R.id.et_hotel_submitorder_phone);
		hotelNameView = (TextView) findViewById(R.id.tv_hotel_submitorder_name);
		roomPriceView = (TextView) findViewById(R.id.tv_hotel_submitorder_price);
		typeView = (TextView) findViewById(R.id.tv_hotel_submitorder_type);
		advanceMoneyView = (TextView) findViewById(R.id.tv_hotel_submitorder_xjmoney);
		fullMoneyView = (TextView) findViewById(R.id.tv_hotel_submitorder_zjmoney);
		phoneView = (TextView) findViewById(R.id.tv_hotel_submitorder_bp);
		submitButton = (Button) findViewById(R.id.btn_hotel_submit);
		hotelLayout = (LinearLayout) findViewById(R.id.ll_hotel_so);
		titleText.setText("提交订单");
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		hotelLayout.setOnClickListener(this);
		
		numAddView.setOnClickListener(this);
		numSubtractView.setOnClickListener(this);
		
		//初始化界面
		hotelNameView.setText(productName);
		roomPriceView.setText(currentPrice+"元");
		typeView.setText(productName);
		
		
		// This screen does not finish when no user is logged in, so it stays below LoginActivity
		// and userId and userTel remain null.
		if(DZMRApplication.userInfo==null)
		{
		    Toast.makeText(this,"您还没有登录！",Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);		
		}
		else
		{
			try {
				userId = DZMRApplication.userInfo.getString("uid");
				userTel = DZMRApplication.userInfo.getString("UserTel");
				// The account phone is only displayed here; the phone sent with the order is the
				// one typed into phoneEdit.
				phoneView.setText(userTel);
				
			} catch (JSONException e) {
				DebugLog.error(e.toString());
			}
		}
		
		//初始化默认日期
		Calendar calendar=Calendar.getInstance(Locale.CHINA);  //日历实例
		calendar.setTime(new Date());  //当前时间
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, hence the +1 for both the display text and the tag.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		//离开日期为次日
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		int nextYear = calendar.get(Calendar.YEAR);
		int nextMonth = calendar.get(Calendar.MONTH) + 1;
		int nextDay = calendar.get(Calendar.DAY_OF_MONTH);
		// The tag holds "year-month-day/year-month-day" for arrival and departure, with month and
		// day passed through CommonUtils.padTwoDigits; submitOrder sends this string unchanged as
		// "Time".
		checkInView.setTag(R.id.idtag,year+"-"+CommonUtils.padTwoDigits(month+"")+"-"+CommonUtils.padTwoDigits(day+"")+"/"
		+nextYear+"-"+CommonUtils.padTwoDigits(nextMonth+"")+"-"+CommonUtils.padTwoDigits(nextDay+""));
		checkInView.setText(month+"月"+day+"日入住，"+nextMonth+"月"+nextDay+"日离开");
		// The night count is kept as a tag string so it can be parsed back as an integer; the text
		// next to it is only for display.
		nightsView.setTag(R.id.idtag, "1");
		nightsView.setText("共1晚");
		// With a price of "200", 1 night and a layout room count of 2, the two multiplications
		// give 200.0 and then 400.0, shown as "400.0元" in both money views.
		totalPrice = ArithmeticUtil.multiply(Double.parseDouble(currentPrice), Double.parseDouble(nightsView.getTag(R.id.idtag).toString()));
		totalPrice = ArithmeticUtil.multiply(totalPrice, Double.parseDouble(numEdit.getText().toString().trim()));
		advanceMoneyView.setText(totalPrice+"元");
		fullMoneyView.setText(totalPrice+"元");
	}

	/***********************************************************************
	 * Purpose: 得到提交订单的接口地址
	 * @return url 接口地址
	 **/
	private String getOrderUrl() {
		return AppConfig.PRODUCT_ORDER_URL;
	}
	
	//控件点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback2:
			this.finish();
			break;
		case R.id.ll_hotel_so: //选择日期
			int num = Integer.parseInt("0" + numEdit.getText().toString()); //数量框清空时按0算
			// The room count goes through the "0" prefix, so an empty field hands the dialog 0
			// rooms.
			dateDialog = CustomDateDialog.createDialog(this, checkInView,nightsView,num,currentPrice,advanceMoneyView,fullMoneyView);
			dateDialog.showDialog();
			break;
		case R.id.tv_hotelnumadd_submitorder:
			int num1 = Integer.parseInt("0" + numEdit.getText().toString()); //数量框清空时按0算
			num1++;
			numEdit.setText(num1+"");
			
			// Nights are read from the tag rather than the text, so whatever the date dialog last
			// stored there counts: 3 nights and 2 rooms at "200" give 1200.0.
			int day = Integer.parseInt(nightsView.getTag(R.id.idtag).toString());
			totalPrice = ArithmeticUtil.multiply(Double.parseDouble(currentPrice), Double.parseDouble(numEdit.getText().toString().trim()));
			totalPrice = ArithmeticUtil.multiply(totalPrice, day);
			advanceMoneyView.setText(totalPrice+"元");
			fullMoneyView.setText(totalPrice+"元");
			break;
		case R.id.tv_hotelnumsubtract_submitorder:
			int num2 = Integer.parseInt("0" + numEdit.getText().toString()); //数量框清空时按0算
			// Counts of 1 or less are not lowered, so the buttons always keep at least one room.
			if(num2>1)
			{
				num2--;
				numEdit.setText(num2+"");
				
				int day1 = Integer.parseInt(nightsView.getTag(R.id.idtag).toString());
				totalPrice = ArithmeticUtil.multiply(Double.parseDouble(currentPrice), Double.parseDouble(numEdit.getText().toString().trim()));
				totalPrice = ArithmeticUtil.multiply(totalPrice, day1);
				advanceMoneyView.setText(totalPrice+"元");
				fullMoneyView.setText(totalPrice+"元");
			}
			else
				Toast.makeText(this, "数量不能为0", Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_hotel_submit: //提交订单（数量框清空时按0算，由校验提示）
			// With the "0" prefix an empty field parses as 0 instead of throwing, and it then
			// fails validateForm with the room-count toast.
			if(validateForm(Integer.parseInt("0" + numEdit.getText().toString().trim()),peopleEdit.getText().toString().trim(),
					phoneEdit.getText().toString().trim()))
			{
			submitOrder();}
			break;
		}
	
	}
	
	//检验订单的真实性
	private boolean validateForm(int num,String username,String userphone)
	{
		// The checks run in order and stop at the first failure, so only one toast appears: more
		// than 0 rooms, then a contact name, then a phone, then CommonUtils.isMobile on that
		// phone.
		boolean result = true;
		if(num>0) {
			if(username==null||username.equals("") ){
			    Toast.makeText(this, "联系人不能为空！", Toast.LENGTH_LONG).show();
			    result = false;
			}
			else if(userphone==null||userphone.equals("")){
				 Toast.makeText(this, "联系电话不能为空！", Toast.LENGTH_LONG).show();
				 result = false;
			}
			else if (!CommonUtils.isMobile(userphone)){
			   Toast.makeText(this, "请填入正确的手机号！", Toast.LENGTH_LONG).show();
			   result = false;
			}
		}
		else {
			Toast.makeText(this, "房间数量不得小于1", Toast.LENGTH_LONG).show();
			result = false;
		}
		
		return result;
	}

	//提交订单
	private void submitOrder()
	{ 
		// The server gets the dash-separated date range from the tag, not the Chinese display
		// text.
		String time = checkInView.getTag(R.id.idtag).toString();
		//合计按所选晚数重算（日历对话框只改了显示的金额）
		int days = Integer.parseInt(nightsView.getTag(R.id.idtag).toString());
		// Price times rooms, then times nights: "150" with 2 rooms and 3 nights gives 300.0 and
		// then 900.0, which is sent as OrderMoney.
		totalPrice = ArithmeticUtil.multiply(Double.parseDouble(currentPrice), Double.parseDouble(numEdit.getText().toString().trim()));
		totalPrice = ArithmeticUtil.multiply(totalPrice, days);
		// The progress dialog is shown before the request is queued with handler and REQUEST_CODE.
		progressDialog = ProgressDialogFragment.newInstance(null, "正在提交...", true);
		progressDialog.show(getSupportFragmentManager(),"commiting");
		
		Map<String, String> postOrderParams = new HashMap<String, String>();
		postOrderParams.put("userId", userId);
		postOrderParams.put("productId", productId);
		postOrderParams.put("Time",time );
		postOrderParams.put("Num", numEdit.getText().toString().trim());
		postOrderParams.put("UserName", peopleEdit.getText().toString().trim());
		postOrderParams.put("UserPhone", phoneEdit.getText().toString().trim());
		postOrderParams.put("RoomPrice", currentPrice);
		postOrderParams.put("OrderMoney", totalPrice+"");
		// Hotel orders send TypeName "1" with their own field names such as Num, RoomPrice and
		// OrderMoney, where the product screen uses productNum, price and totalPrice.
		postOrderParams.put("TypeName", "1");
		HttpRequestQueue.post(getOrderUrl(), postOrderParams, handler, REQUEST_CODE);
	}

	
	//处理服务器返回信息
	private Handler handler = new Handler(new SubmitOrderHotelHandler(this));
	
}
