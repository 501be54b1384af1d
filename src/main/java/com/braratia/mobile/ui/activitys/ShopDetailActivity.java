/*
 * Shows one shop's details and lets the user praise it, add it to favourites, call it, see its
 * location, or open its comments and products. In onCreate the detail JSON is read from
 * ResourceCache by the URL built from the shopId extra. If a cached reply exists it is parsed and
 * bound at once; otherwise the cache loads it and onLoaded repeats the same parse-and-bind under
 * REQUEST_DETAIL. bindShopData puts the shop id and phone on view tags, and onClick reads those
 * tags later, so ordering and calling do nothing until data is bound. Praise and collection posts
 * go through HttpRequestQueue with this activity's handler.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.dialogs.CustomProgressDialog;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.ui.views.NoScrollListView;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.HttpRequestQueue;
import com.braratia.mobile.utils.ResourceCache;
import com.braratia.mobile.utils.ViewImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailActivity extends FragmentActivity implements View.OnClickListener, ResourceCache.LoadListener {

	/**
	 * Request id given to getFirstValueOrLoad; onLoaded only parses the detail reply when it
	 * receives this id.
	 */
	private final static int REQUEST_DETAIL = 1;

	/**
	 * Freshness limit passed to both cache reads (5 * 60 = 300). The initial lookup and the reread
	 * in onLoaded must use the same value to agree on what is cached.
	 */
	private final static int CACHE_TIME = 5 * 60;

	/**
	 * Ids 2 and 3 are passed with the POSTs to HttpRequestQueue together with the handler, not to
	 * ResourceCache, so onLoaded never receives them.
	 */
	final static int REQUEST_PRAISE = 2;

	final static int REQUEST_COLLECT = 3;

	private ViewImageLoader imageLoader;
	private ResourceCache httpRequester;

	/**
	 * Receives the results of the praise and collection POSTs; the callback object is given this
	 * activity.
	 */
	Handler handler = new Handler(new ShopDetailMessageHandler(this));

	String shopId;

	JSONObject shopData;

	String responseText;
	JSONObject responseJson;

	CustomProgressDialog loadingDialog;
	ProgressDialogFragment progressFragment;

	/**
	 * Filled from the logged-in user's uid right before each praise or collection request.
	 */
	String userId;
	
	String categoryType;

	Button backButton,favoriteButton;
    TextView titleView;
	ImageView shopImageView, callView;
	TextView shopNameView, commentCountView, praiseView, detailView, addressView, introView;

	Button introToggleButton, detailToggleButton, orderButton;

	NoScrollListView commentListView;

	RatingBar ratingBar;

	String shopName;

	/**
	 * True only when both Longitude and Latitude are non-empty; it decides whether
	 * showLocationChoice offers the map choices or only shows a toast.
	 */
	boolean hasLocation;

	String longitude = "";

	String latitude = "";

	/**
	 * Copied from the call icon's tag just before the confirm dialog opens.
	 */
	String phoneNumber;

	Dialog locationDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_detail);
		// The dialog is shown before the lookup so that it covers both the cache-hit path and the
		// network path. It cannot be cancelled, so it stays until a bind or a failure path
		// dismisses it.
		loadingDialog = CustomProgressDialog.create(this);
		loadingDialog.showDialog();
		loadingDialog.setCancelable(false);
		shopId = getIntent().getStringExtra("shopId");
		categoryType = getIntent().getStringExtra("CategoryType");
		httpRequester = new ResourceCache(this, this);
		imageLoader = new ViewImageLoader(this);

		backButton = (Button) findViewById(R.id.barback2);
		favoriteButton = (Button) findViewById(R.id.barOk2);
		introToggleButton = (Button) findViewById(R.id.lookall_btn_detail_mall);
		detailToggleButton = (Button) findViewById(R.id.lookallxq_btn_detail_mall);
		orderButton = (Button) findViewById(R.id.order_btn_detail_mall);

		shopImageView = (ImageView) findViewById(R.id.hotel_img_detailmall);
		shopImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		titleView = (TextView) findViewById(R.id.bartitle2_tv);
		commentCountView = (TextView) findViewById(R.id.comment_tv_detailmall);
		titleView.setText("商家详情");
		titleView.setTextSize(20);
		ratingBar = (RatingBar) findViewById(R.id.rate_img_detailmall);

		shopNameView = (TextView) findViewById(R.id.tv_shopname_hotel_detail);
		
		praiseView = (TextView) findViewById(R.id.dianzan_tv_detailmall);
		praiseView.setOnClickListener(this);
		introToggleButton.setOnClickListener(this);
		detailToggleButton.setOnClickListener(this);
		detailView = (TextView) findViewById(R.id.tv_shopdetail_hoteldetail);
		addressView = (TextView) findViewById(R.id.location_tv_detailmall);
		callView = (ImageView) findViewById(R.id.call_iv_detailmall);
		callView.setOnClickListener(this);
		introView = (TextView) findViewById(R.id.peizhi_tv_detail_mall);

		favoriteButton.setBackgroundResource(R.drawable.collection_detailmall);
		backButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		commentCountView.setOnClickListener(this);
		addressView.setOnClickListener(this);

		// Returns cached text when it is fresh enough. Otherwise it starts a load that later
		// arrives in onLoaded with REQUEST_DETAIL, and the reply here is then treated as "no
		// data".
		responseText = httpRequester.getFirstValueOrLoad(buildDetailUrl(), CACHE_TIME, REQUEST_DETAIL);
		// An empty string or the literal text "null" also counts as no cached reply.
		if (responseText != null && !responseText.equals("") && !responseText.equals("null")) {
			try {
				responseJson = CommonUtils.parseJsonObject(responseText);
				// Only a reply whose code is "0" carries a usable data object.
				if (responseJson.getString("code").equals("0")) {
					shopData = responseJson.getJSONObject("data");
					bindShopData();
				}
			} catch (Exception e) {
				DebugLog.error(e.toString());
				loadingDialog.dismissDialog();
			}
		}
	}

	/**
	 * Dismisses the loading dialog first, so it closes even when binding fails. Any required key
	 * read with getString that is missing throws; the catch then shows an error, and the views
	 * after the failing key stay unbound.
	 */
	private void bindShopData() {
		loadingDialog.dismissDialog();
		try {
			shopName = shopData.getString("ShopName");
			shopNameView.setText(shopName);
			String commentType = shopData.getString("CommentType");
			// An empty CommentType becomes "0" so parseInt does not throw. For example, "4" gives
			// rating progress 4, while a non-numeric value ends in the catch below.
			if (commentType == null || commentType.equals("")) {
				commentType = "0";
			}
			ratingBar.setProgress(Integer.parseInt(commentType));
			addressView.setText(shopData.getString("ShopAddress"));
			longitude = shopData.getString("Longitude");
			latitude = shopData.getString("Latitude");
			if (longitude == null || latitude == null || longitude.equals("") || latitude.equals("")) {
				hasLocation = false;
			} else {
				hasLocation = true;
			}
			commentCountView.setText("查看" + shopData.getString("Commentcount") + "条评论");
			// These tags are what the order and call clicks read. Until this line runs they are
			// null and those clicks return early.
			orderButton.setTag(shopData.getString("ShopId"));
			callView.setTag(shopData.getString("ShopTel"));

			// optString returns "" for a missing key, so the intro and detail are optional, unlike
			// the fields read with getString.
			String shopIntro = shopData.optString("ShopIntro");
			// With an empty intro the button gets a label that neither branch of the toggle in
			// onClick matches, so the toggle stays inert.
			if (shopIntro == null || shopIntro.equals("")) {
				introToggleButton.setText("暂无内容");
			} else {
				introToggleButton.setText("查看全部");
			}
			introView.setText("店铺简介\n"+shopIntro);
                
			String shopDetail = shopData.optString("ShopDetail");
			if (shopDetail == null || shopDetail.equals("")) {
				detailToggleButton.setText("暂无内容");
			} else {
				detailToggleButton.setText("查看全部");
			}
			// The detail text is HTML and is converted to styled text. The result is reused when
			// it is already a SpannableStringBuilder and copied into one otherwise.
			Spanned s = Html.fromHtml(shopDetail);
            
			SpannableStringBuilder spsb;  
			if (s instanceof SpannableStringBuilder) {  
			     spsb = (SpannableStringBuilder) s;  
			} else {  
			     spsb = new SpannableStringBuilder(s);  
			} 
			detailView.setText(spsb);

			// Only the first thumbnail is shown. getJSONArray throws when the key is missing,
			// which sends that case to the catch rather than to the else branch.
			if (shopData.getJSONArray("OrgThumbnail") != null && shopData.getJSONArray("OrgThumbnail").length() > 0) {
				imageLoader.loadImageUrl(shopImageView, shopData.getJSONArray("OrgThumbnail").getString(0));
			} else {
				shopImageView.setImageDrawable(null);
			}
		} catch (Exception e) {
			DebugLog.error(e.toString());
			CommonUtils.showNetworkError(this, "获取数据失败！", e.toString());
		}
	}

	/**
	 * The same URL serves as the cache key in onCreate and in onLoaded, so shopId must stay
	 * unchanged in between.
	 */
	private String buildDetailUrl() {
		return String.format(AppConfig.DIET_INFO_BY_ID_URL, shopId);
	}

	private String buildPraiseUrl() {
		return AppConfig.ADD_PRAISE_URL;
	}

	private String buildCollectionUrl() {
		return AppConfig.ADD_COLLECTION_URL;
	}

	/**
	 * Shows a progress fragment, then posts praise type "0" for this shop and user. The reply goes
	 * to the handler as REQUEST_PRAISE; this class never dismisses the fragment.
	 */
	private void submitPraise() {
		progressFragment = ProgressDialogFragment.newInstance(null, "正在提交...", true);
		progressFragment.show(getSupportFragmentManager(), "commiting");

		Map<String, String> map = new HashMap<String, String>();
		map.put("AddPraiseType", "0");
		map.put("shopOrproductId", shopId);
		map.put("userId", userId);

		HttpRequestQueue.post(buildPraiseUrl(), map, handler, REQUEST_PRAISE);
	}

	/**
	 * Posts a collection entry with category "2" for this shop; the reply arrives through the
	 * handler as REQUEST_COLLECT.
	 */
	private void submitCollection() {
		progressFragment = ProgressDialogFragment.newInstance(null, "正在提交...", true);
		progressFragment.show(getSupportFragmentManager(), "commiting");
		Map<String, String> map = new HashMap<String, String>();

		map.put("CategoryId", "2");
		map.put("CollectionGuId", shopId);
		map.put("UserId", userId);

		HttpRequestQueue.post(buildCollectionUrl(), map, handler, REQUEST_COLLECT);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.comment_tv_detailmall:
			intent = new Intent(this, ShopCommentListActivity.class);
			intent.putExtra("shopId", shopId);
			startActivity(intent);
			break;
		case R.id.dianzan_tv_detailmall:
			// If userInfo exists but has no uid, only a toast is shown. The login screen opens
			// only when userInfo itself is null.
			if (DZMRApplication.userInfo != null) {
				try {
					userId = DZMRApplication.userInfo.getString("uid");
					submitPraise();
				} catch (JSONException e) {
					DebugLog.error(e.toString());
					Toast toast = Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG);
					toast.show();
				}
			} else {
				Toast toast = Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG);
				toast.show();
				startActivity(new Intent(this,LoginActivity.class));
			}
			break;
		case R.id.location_tv_detailmall:
			showLocationChoice();
			break;
		case R.id.call_iv_detailmall:
			// The tag is unset until the detail data is bound; with no number there is nothing to call.
			if (v.getTag() == null) {
				break;
			}
			phoneNumber = v.getTag().toString();
			showCallDialog();
			break;
		case R.id.lookall_btn_detail_mall:
			// The next state is chosen from the current label. Collapsed shows 3 lines with an end
			// ellipsis; expanded allows up to 100 lines with no ellipsis.
			if (introToggleButton.getText().toString().equals("收起")) {
				introToggleButton.setText("查看全部");
				introView.setMaxLines(3);
				introView.setEllipsize(TextUtils.TruncateAt.END);
			} else if(introToggleButton.getText().toString().equals("查看全部")) {
				introToggleButton.setText("收起");
				introView.setMaxLines(100);
				introView.setEllipsize(null);
			}
			break;
		case R.id.lookallxq_btn_detail_mall:
			// Same toggle as the intro, but collapsed shows 2 lines and expanded allows up to
			// 1000.
			if (detailToggleButton.getText().toString().equals("收起")) {
				detailToggleButton.setText("查看全部");
				detailView.setMaxLines(2);
				detailView.setEllipsize(TextUtils.TruncateAt.END);
			} else if(detailToggleButton.getText().toString().equals("查看全部")) {
				detailToggleButton.setText("收起");
				detailView.setMaxLines(1000);
				detailView.setEllipsize(null);
			}
			break;
		case R.id.order_btn_detail_mall:	
			// Before the detail data is bound the tag is unset and there is no shop to order from.
			if (v.getTag() == null) {
				break;
			}
			intent = new Intent(this,ProductListActivity.class);
			intent.putExtra("shopId", v.getTag().toString());
			intent.putExtra("CategoryType", categoryType);
			startActivity(intent);			
			break;
		case R.id.barback2:
			finish();
			break;
		case R.id.barOk2:
			// A missing uid here is only logged, with no toast and no login screen.
			if (DZMRApplication.userInfo != null) {
				try {
					userId = DZMRApplication.userInfo.getString("uid");
					submitCollection();
				} catch (JSONException e) {
					DebugLog.error(e.toString());
				}
			} else {
				Toast toast = Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG);
				toast.show();
				startActivity(new Intent(this,LoginActivity.class));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The confirm message includes shopName, which is null until the data has been bound.
	 */
	private void showCallDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示：");
		builder.setMessage("您确定要到给  " + shopName + " 商家打电话吗？");
		builder.setPositiveButton(R.string.ok, new ShopDetailCallDialogListener(this));
		builder.setNegativeButton(R.string.cancel, new ShopDetailDismissDialogListener(this));
		builder.create();
		builder.show();
	}

	/**
	 * Offers two choices handled by ShopDetailMapDialogListener, and only when bindShopData found
	 * both coordinates.
	 */
	public void showLocationChoice() {
		if (hasLocation) {
			String[] listStr = { "定位", "线路" };
			locationDialog = new AlertDialog.Builder(this).setTitle("选择模式").setItems(listStr, new ShopDetailMapDialogListener(this)).create();
			locationDialog.show();
		} else {
			Toast.makeText(this, "暂时无法定位", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onLoaded(int requestId) {
		if (requestId == REQUEST_DETAIL) {
			responseText = httpRequester.getFirstValueFrom(buildDetailUrl(),CACHE_TIME);
			if (responseText != null && !responseText.equals("") && !responseText.equals("null")) {
				try {
					responseJson = CommonUtils.parseJsonObject(responseText);
					if (responseJson.getString("code").equals("0")) {
						shopData = responseJson.getJSONObject("data");
						bindShopData();
					} else {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismissDialog();
						}
						Toast toast = Toast.makeText(this, responseJson.getString("message"),Toast.LENGTH_LONG);
						toast.show();
					}
				} catch (Exception e) {
					loadingDialog.dismissDialog();
					Toast toast = Toast.makeText(this, "获取数据失败请重试", Toast.LENGTH_LONG);
					toast.show();
					DebugLog.error(e.toString());
				}
			} else {
				loadingDialog.dismissDialog();
				Toast toast = Toast.makeText(this, "获取数据失败请重试", Toast.LENGTH_LONG);
				toast.show();
			}
		} else {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismissDialog();
			}
		}
	}
}
