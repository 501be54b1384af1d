/*
 * Shows the details of one order and lets the user pay for it, review it, call the shop, open a
 * map of the shop or open the product. onResume builds the detail URL from the "OrderId" intent
 * extra and the logged-in user's uid, then asks the ResourceCache for the response. A result
 * returned at once is parsed right there; otherwise onLoaded parses it when request LOAD_REQUEST
 * completes. Either way the "data" object goes to fillOrderDetails, which fills the views and
 * stores the fields and view tags that onClick, callShop and showMapChooser read later.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.dialogs.CustomProgressDialog;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.ResourceCache;
import com.braratia.mobile.utils.ResourceCache.LoadListener;
import com.braratia.mobile.utils.ViewImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on its own buttons and for ResourceCache load completions, which arrive in
 * onLoaded.
 */
public class OrderDetailActivity extends Activity implements OnClickListener,LoadListener {
	Button backButton,payButton;
	TextView titleText,shopNameText,shopAddressText,orderIdText,buyerPhoneText,orderTimeText,
	quantitySumText,totalText,productNameText,currentPriceText,provincePriceText,quantityText,
	roomNameText,roomNumText,roomMoneyText,descriptionText;
	ImageView callButton,productImage;
	RelativeLayout productLayout;
	String orderId;
	CustomProgressDialog progressDialog;
	JSONObject orderData;
	String responseText;
	JSONObject responseJson;
	String userId;
	private ResourceCache httpLoader;
	String productImageUrl,productId,productName,productNum,
	productPrice,orderTime,totalMoney,currentPrice,provincePrice;
	/**
	 * Starts empty so hasLocation stays false until fillOrderDetails reads both coordinates.
	 */
	String longitude = "",latitude = "";
	/**
	 * Set only in fillOrderDetails; showMapChooser offers the map dialog only while it is true.
	 */
	boolean hasLocation;
	String shopName,shopPhone;
	Dialog modeDialog; // 地图选择框
	private ViewImageLoader imageLoader;
	/**
	 * Request code given to getFirstValueOrLoad and checked in onLoaded, so only this fetch's
	 * completion is parsed there.
	 */
	private static final int LOAD_REQUEST = 1;
	private static final int CACHE_MAX_AGE = 300;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
		// Used in the detail URL and forwarded to the payment screen; if the extra is missing the
		// null value goes into the URL format.
		orderId = getIntent().getStringExtra("OrderId");
		httpLoader = new ResourceCache(this, this);
		imageLoader = new ViewImageLoader(this);
		// The dialog is shown and made non-cancelable, so the user waits until fillOrderDetails or
		// a failure branch dismisses it.
		progressDialog = CustomProgressDialog.create(this);
		progressDialog.showDialog();
		progressDialog.setCancelable(false);
		
		backButton = (Button)findViewById(R.id.barback2);
		titleText = (TextView)findViewById(R.id.bartitle2_tv);
		titleText.setText("订单详情");
		payButton = (Button)findViewById(R.id.btn_orderdetail_pay);
		callButton = (ImageView)findViewById(R.id.tv_orderdetail_sjcall);
		
		backButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		
		// 订单商品信息
		productLayout = (RelativeLayout)findViewById(R.id.product_rl_orderdetail);
		productLayout.setOnClickListener(this);
		productImage = (ImageView)findViewById(R.id.iv_orderdetail_left);
		productNameText = (TextView)findViewById(R.id.tv_orderdetail_name);
		currentPriceText = (TextView)findViewById(R.id.tv_orderdetail_currentPrice);
		provincePriceText = (TextView)findViewById(R.id.tv_orderdetail_provincePrice);
		quantityText = (TextView)findViewById(R.id.tv_orderdetail_type);
		
		// 订单详情信息
		roomNameText = (TextView)findViewById(R.id.tv_orderdetail_roomname);
		roomNumText = (TextView)findViewById(R.id.tv_orderdetail_roomnum);
		roomMoneyText = (TextView)findViewById(R.id.tv_orderdetail_roommoney);
		descriptionText = (TextView)findViewById(R.id.tv_orderdetail_miaoshu);
		
		// 商家信息
		shopNameText = (TextView)findViewById(R.id.tv_orderdetail_sjname);
		shopAddressText = (TextView)findViewById(R.id.tv_orderdetail_sjaddress);
		// Tapping the address opens the map chooser, which needs the coordinates filled in from
		// the loaded order.
		shopAddressText.setOnClickListener(this);
		
		// 订单统计信息
		orderIdText = (TextView)findViewById(R.id.tv_orderdetail_ddh);
		buyerPhoneText = (TextView)findViewById(R.id.tv_orderdetail_ddphone);
		orderTimeText = (TextView)findViewById(R.id.tv_orderdetail_xdsj);
		quantitySumText = (TextView)findViewById(R.id.tv_orderdetail_spsl);
		totalText = (TextView)findViewById(R.id.tv_orderdetail_spzj);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The order is fetched only for a logged-in user, because the URL needs the uid.
		if(DZMRApplication.userInfo != null){
			try {
				userId = DZMRApplication.userInfo.getString("uid");
				// Cached entries for the exact detail URL are cleared first, with the range 0 to
				// ResourceCache.UNBOUNDED, and the lookup follows.
				httpLoader.clearResource(buildDetailUrl(), 0, ResourceCache.UNBOUNDED);
				// When this returns null, nothing is parsed here, and onLoaded reads the same URL
				// with getFirstValueFrom after request LOAD_REQUEST finishes.
				responseText = httpLoader.getFirstValueOrLoad(buildDetailUrl(), CACHE_MAX_AGE, LOAD_REQUEST);
				// Empty text and the literal string "null" both count as no response.
				if(responseText != null && !responseText.equals("") && !responseText.equals("null")){
					try {
						responseJson = CommonUtils.parseJsonObject(responseText);
						// Only code "0" fills the screen.
						if(responseJson.getString("code").equals("0")){
							orderData = responseJson.getJSONObject("data");
							fillOrderDetails();
						}
					} catch (Exception e) {
						if(progressDialog != null && progressDialog.isShowing()){
							progressDialog.dismissDialog();
						}
						DebugLog.error(e.toString());
					}
				}
			} catch (JSONException e) {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismissDialog();
				}
				DebugLog.error(e.toString());
			}
		}else{
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismissDialog();
			}
			// The login screen is started on top of this one, and the order is fetched on the next
			// onResume once userInfo is set.
			Toast.makeText(OrderDetailActivity.this, "您还没有登录！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(OrderDetailActivity.this,LoginActivity.class));
		}
		
	}

	@SuppressLint("DefaultLocale")
	private void fillOrderDetails(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismissDialog();
		}
		try {
			productImageUrl = orderData.getString("productImg");
			// An empty image URL clears the image, so no picture is left showing in the view.
			if(productImageUrl != null && !productImageUrl.equals("")){
				imageLoader.loadImageUrl(productImage,productImageUrl);
			}else{
				productImage.setImageDrawable(null);
			}
			productName = orderData.getString("productName");
			productPrice = orderData.getString("productPrice");
			productNameText.setText(productName);
			currentPrice = orderData.getString("currentPrice");
			currentPriceText.setText("现价：" + currentPrice + "元");
			provincePrice = orderData.getString("provincePrice");
			provincePriceText.setText("原价：" + provincePrice + "元");
			// setFlags replaces the paint's whole flag set with the strike-through flag.
			provincePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
			productNum = orderData.getString("productNum");
			quantityText.setText("数量：" + productNum);
			
			// "0" means unpaid and labels the button for payment; any other value labels it for a
			// review. The state is stored as a tag because onClick reads it from the button.
			String state = orderData.getString("payState");
			if(state.equals("0")){
				payButton.setText("付款");
			}else{
				payButton.setText("评价");
			}
			payButton.setTag(R.id.idType,state);
			roomNameText.setText(productName);
			roomNumText.setText(productNum);
			totalMoney = orderData.getString("totalMoney");
			roomMoneyText.setText(totalMoney+"元");
			descriptionText.setText(orderData.getString("productIntro"));
			shopName = orderData.getString("shopName");
			shopNameText.setText(shopName);
			shopAddressText.setText(orderData.getString("shopAddress"));
			longitude = orderData.getString("Longitude");
			latitude = orderData.getString("Latitude");
			// Both coordinates must be non-empty; one missing value disables the map chooser.
			if(longitude != null && latitude != null && !longitude.equals("") && !latitude.equals("")){
				hasLocation = true;
			}else{
				hasLocation = false;
			}
			shopPhone = orderData.getString("shopPhone");
			// The phone number travels as a view tag under R.id.idtag.
			callButton.setTag(R.id.idtag,shopPhone);
			orderIdText.setText("订单号："+orderData.getString("orderId"));
			buyerPhoneText.setText("购买手机号："+orderData.getString("phoneTel"));
			orderTime = orderData.getString("orderTime");
			orderTimeText.setText("下单时间："+orderTime);
			quantitySumText.setText("数量： " + productNum);
			totalText.setText("总价："+totalMoney);
			productId = orderData.getString("productId");
			// These two tags tell onClick which product to open; before they are set, that click
			// does nothing.
			productLayout.setTag(R.id.idtag, productId);
			// Upper-cased so it can be compared with the upper-case identifier in onClick;
			// toUpperCase uses the default locale, hence the DefaultLocale suppression.
			productLayout.setTag(R.id.idType, orderData.getString("categoryId").toUpperCase());
			
		} catch (JSONException e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * onResume and onLoaded both call this, so the cache lookup matches only if orderId and userId
	 * are unchanged between the two calls.
	 */
	private String buildDetailUrl() {
		return String.format(AppConfig.ORDER_DETAIL_URL, orderId,userId);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.barback2:
				finish();
				break;
			case R.id.btn_orderdetail_pay:
				// The tag is null until fillOrderDetails has run, so an early press falls through
				// without action.
				String payState = (String) v.getTag(R.id.idType); // 详情没加载成功时没有标签
				if(payState != null && !payState.equals("")){
					if(payState.equals("0")){
						// The extras come from fields set by fillOrderDetails.
						Intent payment = new Intent(OrderDetailActivity.this,ConfirmPaymentActivity.class);
						payment.putExtra("OrderId", orderId);
						payment.putExtra("OrderTime", orderTime);
						payment.putExtra("ProductName", productName);
						payment.putExtra("ProductNum", productNum);
						payment.putExtra("ProductPrice", productPrice);
						payment.putExtra("TotalMoney", totalMoney);
						startActivity(payment);
					}else{		
						Intent comment = new Intent(OrderDetailActivity.this,ProductCommentActivity.class);
						comment.putExtra("ProductId", productId);
						comment.putExtra("ProductName", productName);
						comment.putExtra("ProductNum", productNum);
						comment.putExtra("currentPrice",currentPrice);
						comment.putExtra("provincePrice",provincePrice);
						comment.putExtra("url", productImageUrl);
						startActivity(comment);
					}
				}
				break;
			case R.id.tv_orderdetail_sjcall:
				callShop();
				break;
			case R.id.tv_orderdetail_sjaddress:
				showMapChooser();
				break;
			case R.id.product_rl_orderdetail:
				// This local variable shadows the productId field, but both hold the same id once
				// details are loaded.
				final String productId = (String) v.getTag(R.id.idtag);
				String type = (String) v.getTag(R.id.idType);
				if(productId == null){ // 详情没加载成功，不知道是哪个商品
					break;
				}
				// Either branch opens ProductDetailActivity with the product id under "id".
				if("92E559F6-792B-EF60-7528-BEE63FD0130A".equals(type)){
					Intent detail = new Intent(OrderDetailActivity.this, ProductDetailActivity.class);
					detail.putExtra("id", productId);
					startActivity(detail);
					
				}else{
					Intent product = new Intent(OrderDetailActivity.this, ProductDetailActivity.class);
					product.putExtra("id", productId);
					startActivity(product);
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onLoaded(int request) {
		if(request == LOAD_REQUEST){
			// Same URL and max age as the getFirstValueOrLoad call, so this reads the value that
			// the load just stored.
			responseText = httpLoader.getFirstValueFrom(buildDetailUrl(), CACHE_MAX_AGE);
			if(responseText != null && !responseText.equals("") && !responseText.equals("null")){
				try {
					responseJson = CommonUtils.parseJsonObject(responseText);
					if(responseJson.getString("code").equals("0")){
						orderData = responseJson.getJSONObject("data");
						fillOrderDetails();
					}else{
						if(progressDialog != null && progressDialog.isShowing()){
							progressDialog.dismissDialog();
						}
						// The server's own "message" text is shown for any non-zero code.
						Toast.makeText(OrderDetailActivity.this, responseJson.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					if(progressDialog != null && progressDialog.isShowing()){
						progressDialog.dismissDialog();
					}
					Toast.makeText(OrderDetailActivity.this, "获取数据失败请重试", Toast.LENGTH_LONG).show();
					DebugLog.error(e.toString());
				}
			}else{
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismissDialog();
				}
				Toast.makeText(OrderDetailActivity.this, "获取数据失败请重试", Toast.LENGTH_LONG).show();
			}
		}else{
			// Completions for other request codes only dismiss the dialog.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismissDialog();
			}
		}
	}
	
	/**
	 * ****************************  显示地图及路线  ************************************
	 */
	public void showMapChooser() {
		// Item 0 and item 1 are handed to OrderDetailMapClickListener, which gets this activity;
		// the dialog is kept in modeDialog.
		if (hasLocation) {
			String[] items = new String[2];
			items[0] = "定位";
			items[1] = "线路";
			modeDialog = new AlertDialog.Builder(this)
					.setTitle("选择模式")
					.setItems(items, new OrderDetailMapClickListener(this)).create();
			modeDialog.show();
		}else{
			Toast.makeText(this, "暂时无法定位", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * *********************** 获取店铺电话-打电话 ****************************
	 */
	private void callShop(){
		// Asks for confirmation before calling. If the details never loaded, shopName is null and
		// string concatenation prints "null" in the message.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示：");
		builder.setMessage("您确定要到给  " + shopName + " 商家打电话吗？");
		builder.setPositiveButton(R.string.ok, new OrderDetailCallClickListener(this));
		builder.setNegativeButton(R.string.cancel, new OrderDetailDismissClickListener(this));
		builder.create();
		builder.show();
	}
	
}
