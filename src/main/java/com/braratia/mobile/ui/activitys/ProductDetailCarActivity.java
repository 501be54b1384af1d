/*
 * Shows one product's details and lets the user praise, collect, share, book or call its shop.
 * onResume shows the loading dialog and reads the detail JSON for the id passed in the launching
 * Intent. A usable reply is rendered at once; otherwise onLoaded re-reads the same URL when the
 * loader reports REQUEST_DETAIL. showProductDetail fills the views from productData and sets
 * currentPrice and the call icon's tag, which the booking and call clicks later read. Praise and
 * collection clicks need DZMRApplication.userInfo to hold a uid, and post through HttpRequestQueue
 * with this activity's handler.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.dialogs.CustomProgressDialog;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.HttpRequestQueue;
import com.braratia.mobile.utils.ResourceCache;
import com.braratia.mobile.utils.ResourceCache.LoadListener;
import com.braratia.mobile.utils.ViewImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详细页
 */
public class ProductDetailCarActivity extends BackFragmentActivity implements View.OnClickListener,
		LoadListener {

	/**
	 * Request id handed to the ResourceCache with the detail URL; onLoaded compares against it to
	 * tell the detail reply from any other.
	 */
	private static final int REQUEST_DETAIL = 1;
	/**
	 * 5 * 60 = 300, passed as the maximum age for the detail URL both on the first read in
	 * onResume and on the re-read in onLoaded.
	 */
	private static final int CACHE_MAX_AGE = 5 * 60;
	String productId = "";
	private ViewImageLoader imageLoader;
	CustomProgressDialog loadingDialog;
	Button backButton;
	TextView titleText;
	Button collectButton,orderButton;
	ImageView callIcon,productImage;
	TextView productNameText,shopDetailText,shopAddressText;
	RatingBar ratingBar;//商品评分
	TextView salesText,originalPriceText,priceText;
	TextView commentCountText;
	TextView	shopIntroText;
	RelativeLayout  detailLayout; 
	String shopTel;
	String productName;
	String currentPrice;// 现价，预约时交给提交订单页
	
	/**赞*/
	static final int REQUEST_PRAISE = 2;
	/**收藏*/
	static final int REQUEST_COLLECTION = 3;
	/**
	 * Shared by submitPraise and submitCollection; each call replaces it with a new dialog shown
	 * under the same fragment tag.
	 */
	ProgressDialogFragment submitDialog;
	TextView shareText,praiseText;  //分享&&赞
	
	/**
	 * Filled from the logged-in user's uid just before a praise or collection post; stays null
	 * until then.
	 */
	String userId;	
	private ResourceCache dataLoader;
	/**
	 * Given to HttpRequestQueue with each post, together with REQUEST_PRAISE or REQUEST_COLLECTION
	 * as the request id.
	 */
	Handler handler = new Handler(new ProductDetailCarHandler(this));
	
	String responseText;
	JSONObject responseObject,productData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		productId = getIntent().getStringExtra("id");
		
		// The activity is both the context and the LoadListener, so finished loads come back
		// through onLoaded.
		dataLoader = new ResourceCache(this, this);
		imageLoader = new ViewImageLoader(this);
		loadingDialog = CustomProgressDialog.create(this);
		loadingDialog.setCancelable(false);
		productImage = (ImageView) findViewById(R.id.pro_img_detailproduct);
		productImage.setScaleType(ScaleType.CENTER_CROP);
		backButton = (Button) findViewById(R.id.barback2);
		collectButton = (Button) findViewById(R.id.barOk2);
		collectButton.setBackgroundResource(R.drawable.collection_detailmall);
		orderButton = (Button) findViewById(R.id.btn_yy_detailproduct);
		orderButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.bartitle2_tv);
		titleText.setText("产品详细页");
		shareText = (TextView)findViewById(R.id.share_tv_detailproduct);
		shareText.setOnClickListener(this);
		productNameText = (TextView) findViewById(R.id.cpmc_detailproduct);
		commentCountText= (TextView)findViewById(R.id.pingjia_tv_detailproduct);
		ratingBar = (RatingBar)findViewById(R.id.ratebar_detailproduct);
		salesText = (TextView) findViewById(R.id.xl_img_detailproduct);
		
		originalPriceText = (TextView) findViewById(R.id.tv_yuanPrice_detailproduct);
		priceText = (TextView) findViewById(R.id.tv_Price_detailproduct);
		// The original price is struck through by default; showProductDetail clears these flags
		// for discounted products and sets strike-through again otherwise.
		originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		shopIntroText = (TextView) findViewById(R.id.content_fwjs_detailproduct);
		shopDetailText = (TextView) findViewById(R.id.xuzhineirong_detailpro);
		praiseText = (TextView)findViewById(R.id.dianzan_tv_detailproduct);
		praiseText.setOnClickListener(this);
		
		
		shopAddressText = (TextView) findViewById(R.id.dizhineirong_detailproduct);
		callIcon = (ImageView) findViewById(R.id.call_iv_detailproduct);
		callIcon.setOnClickListener(this);
		detailLayout=(RelativeLayout) findViewById(R.id.rl_detailproduct);//商品信息
		detailLayout.setOnClickListener(this);
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Shown on every resume. The early return below leaves it up, and it is closed in
		// showProductDetail or in one of onLoaded's branches.
		loadingDialog.showDialog();
		// 加载商品详情信息
		responseText = dataLoader.getFirstValueOrLoad(buildDetailUrl(),
				CACHE_MAX_AGE,REQUEST_DETAIL);
		// An empty reply or the literal text "null" means there is nothing to render yet; the
		// dialog stays up until onLoaded handles the load.
		if (responseText == null || responseText.equals("")
				|| responseText.equals("null")) {
			return;
		}

		try {
			responseObject = CommonUtils.parseJsonObject(responseText);

			// A code of "0" marks success. Any other code only closes the dialog here, without a
			// message, whereas onLoaded toasts the server's message.
			if (responseObject.getString("code").equals("0")) {
				productData = responseObject.getJSONObject("data");
				showProductDetail();
			} else {
				loadingDialog.dismissDialog();
				return;
			}
		} catch (Exception ex) {
			loadingDialog.dismissDialog();
			DebugLog.error(ex.toString());
		}
	}
	
	private void showProductDetail() {
		loadingDialog.dismissDialog();
		try {

			// org.json getString throws when a key is missing, so any absent field jumps to the
			// catch below and leaves the later views unfilled. An empty CommentType becomes "0",
			// so the rating bar shows progress 0; a non-numeric value throws in parseInt and ends
			// the same way.
			String commentType = productData.getString("CommentType");
			if (commentType == null || commentType.equals(""))
				commentType = "0";
			ratingBar.setProgress(Integer.parseInt(commentType));
			String saleNumber = productData.getString("SaleNum");
			if (saleNumber == null || saleNumber.equals("")) {
				saleNumber = "0";
			}
			salesText.setText("总销量（" + saleNumber+"）");
			
			productName=productData.getString("ProductName");
			productNameText.setText(productName);
			commentCountText.setText(productData.getString("Commentcount")+"人评价");
			shopIntroText.setText(productData.getString("ShopIntro"));
			shopDetailText.setText(productData.getString("ShopDetail"));
			shopAddressText.setText(productData.getString("ShopAddress"));
			// The phone number rides on the icon's tag; onClick reads it back into shopTel before
			// opening the call dialog.
			callIcon.setTag(productData.getString("ShopTel"));
			
			String productPrice = productData.getString("ProductXPrice");
			// A non-empty ProductXPrice is treated as a discount. priceText shows it through
			// formatOneDecimal, originalPriceText shows the 折 label without strike-through, and
			// currentPrice is not set in this branch.
			if (productPrice != null && !productPrice.equals("")) {
				// 使用折扣
				priceText.setText(CommonUtils.formatOneDecimal(productPrice));
				originalPriceText.setText("折");
				originalPriceText.getPaint().setFlags(0);
			}
			else {
				// Otherwise the sale price becomes both the shown current price and currentPrice,
				// and the market price is shown struck through. For example, ProductSPrice "88"
				// shows "现价：88" and lets the booking button pass "88" on.
				productPrice = productData.getString("ProductSPrice");
				if (productPrice == null || productPrice.equals(""))
					productPrice = "";
				priceText.setText("现价：" + productPrice);
				currentPrice = productPrice;

				productPrice = productData.getString("ProductMarketPrice");
				if (productPrice == null || productPrice.equals(""))
					productPrice = "";
				originalPriceText.setText("原价："+productPrice);
				originalPriceText.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
			}
			
			// Only the first thumbnail URL is loaded; an empty array clears the image.
			if (productData.getJSONArray("OrgThumbnail") != null&&productData.getJSONArray("OrgThumbnail").length()>0) {
				imageLoader.loadImageUrl(productImage, productData.getJSONArray("OrgThumbnail").getString(0));
			}else{
				productImage.setImageDrawable(null);
			}
					
		}catch (Exception ex) {
			DebugLog.error(ex.toString());
			CommonUtils.showNetworkError(this, "获取数据失败！",ex.toString());
		}
	}
	
	private String buildDetailUrl() {
		// The product id is formatted into the configured detail URL template. onResume and
		// onLoaded both build the URL here, so they read the same URL.
		return String.format(AppConfig.CAT_PRODUCT_INFO_URL, productId);
	}
	private String buildPraiseUrl() {
		return AppConfig.ADD_PRAISE_URL;
	}
	
	private String buildCollectUrl() {
		return AppConfig.ADD_COLLECTION_URL;
	}
	
	private void submitPraise() {
		submitDialog = ProgressDialogFragment.newInstance(null, "正在提交...",true);
		submitDialog.show(getSupportFragmentManager(), "commiting");
		Map<String, String> param = new HashMap<String, String>();
		// Posts praise type "1", this product's id and the logged-in user id, tagged
		// REQUEST_PRAISE.
		param.put("AddPraiseType", "1");
		param.put("shopOrproductId", productId);
		param.put("userId", userId);
		
		HttpRequestQueue.post(buildPraiseUrl(), param, handler, REQUEST_PRAISE);
	}
	
	private void submitCollection(){
		submitDialog = ProgressDialogFragment.newInstance(null, "正在提交...",true);
		submitDialog.show(getSupportFragmentManager(), "commiting");
		Map<String, String> param = new HashMap<String, String>();
		// Follows the same pattern for collections with its own field names: category "1", with
		// this product's id as the collected item, tagged REQUEST_COLLECTION.
		param.put("CategoryName", "1");
		param.put("CollectionGuId", productId);
		param.put("UserId", userId);
		HttpRequestQueue.post(buildCollectUrl(), param, handler, REQUEST_COLLECTION);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_tv_detailproduct:
			share("商品分享", productName, "", 1);
    		break;
    		
		case R.id.dianzan_tv_detailproduct:
			// If the user is logged in but no uid can be read, they get the not-logged-in toast
			// but, unlike the null case, no redirect to LoginActivity.
			if (DZMRApplication.userInfo!=null) {
				try {
					userId = DZMRApplication.userInfo.getString("uid");
					submitPraise();
				} catch (JSONException e) {
					DebugLog.error(e.toString());
					Toast.makeText(ProductDetailCarActivity.this, "您还没有登录！",
							Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(ProductDetailCarActivity.this, "您还没有登录！",
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(ProductDetailCarActivity.this,LoginActivity.class));
			}
    		break;
    		
		case R.id.btn_yy_detailproduct://预约 
			if (currentPrice == null || currentPrice.equals(""))
				break;// 没有现价（详情未加载或是折扣商品）时提交订单页算不出总价
			Intent intent = new Intent(this, SubmitOrderActivity.class);
			intent.putExtra("productid", productId);
			intent.putExtra("productName", productName);
			intent.putExtra("currentprice", currentPrice);
			startActivity(intent);
			break;
			
		case R.id.call_iv_detailproduct:
			// The tag is set only once showProductDetail has run, so before that shopTel becomes
			// null.
			shopTel = (String) v.getTag();
			showCallDialog();
			break;
			
		case R.id.barback2:
			finish();
			break;
		case R.id.barOk2:
			// Uses the same login gate as praise, but a failure to read the uid is only logged,
			// with no toast.
			if (DZMRApplication.userInfo!=null) {
				try {
					userId = DZMRApplication.userInfo.getString("uid");
					submitCollection();
				} catch (JSONException e) {
					DebugLog.error(e.toString());
				}
			}else{
				Toast.makeText(ProductDetailCarActivity.this, "您还没有登录！",
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(ProductDetailCarActivity.this,LoginActivity.class));
			}
			break;
		}
	}
	private void showCallDialog() {
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
		dlgBuilder.setTitle("温馨提示：");
		dlgBuilder.setMessage("您确定要拨打该商家吗？");
		//确定
		dlgBuilder.setPositiveButton(R.string.ok, new ProductDetailCarCallClickListener(this));
		dlgBuilder.setNegativeButton(R.string.cancel, new ProductDetailCarDismissClickListener(this));
		dlgBuilder.create();
		dlgBuilder.show();
	}

	@Override
	public void onLoaded(int requestId) {
		// Only the detail request is handled in full; any other id just closes the loading dialog
		// if it is showing.
		if (requestId == REQUEST_DETAIL) {
			// Re-reads the detail URL and applies the same emptiness and code checks as onResume,
			// but toasts each failure.
			responseText = dataLoader.getFirstValueFrom(buildDetailUrl(), CACHE_MAX_AGE);
			if (responseText != null && !responseText.equals("")&& !responseText.equals("null")) {
				try {
					responseObject = CommonUtils.parseJsonObject(responseText);
					if (responseObject.getString("code").equals("0")) {
						productData = responseObject.getJSONObject("data");
						showProductDetail();
					} else {
						loadingDialog.dismissDialog();
						Toast.makeText(this, responseObject.getString("message"),Toast.LENGTH_LONG).show();
					}
				}catch(Exception ex) {
					loadingDialog.dismissDialog();
					Toast.makeText(this, "获取数据失败请重试", Toast.LENGTH_LONG).show();
					DebugLog.error(ex.toString());
				}
			} else {
				loadingDialog.dismissDialog();
				Toast.makeText(this, "获取数据失败请重试", Toast.LENGTH_LONG).show();
			}
		}else{
			if (loadingDialog!=null&&loadingDialog.isShowing()) {
				loadingDialog.dismissDialog();
			}
		}
		
	}

}
