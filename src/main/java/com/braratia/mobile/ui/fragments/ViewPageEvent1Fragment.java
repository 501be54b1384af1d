/*
 * Shows an event web page in a WebView with pull-to-refresh, plus a sign-up button and a cash
 * share dialog. onCreateView binds the views and onActivityCreated configures them and loads the
 * info page. For a logged-in user the page url carries the encrypted, URL-encoded identification
 * code; otherwise it has no query. Network calls go through HttpRequestQueue and reply to a
 * Handler built on EventShareHandler, tagged with the request codes. Taps while logged out start
 * LoginActivity with REQUEST_SIGN_UP or REQUEST_SHARE instead. getInstance hands out one shared
 * instance.
 */
package com.braratia.mobile.ui.fragments;

import com.braratia.mobile.utils.AppConfig;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.activitys.LoginActivity;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.DesUtil;
import com.braratia.mobile.utils.HttpRequestQueue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 活动一的Fragment
 */
@SuppressLint("NewApi")
public class ViewPageEvent1Fragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Codes 1 and 2 mark login results from startActivityForResult. Codes 3 and 4 mark
	 * HttpRequestQueue replies sent to the handler.
	 */
	public static final int REQUEST_SIGN_UP = 1;
	public static final int REQUEST_SHARE = 2;
	static final int REQUEST_ACTIVITY_INFO = 3;
	static final int REQUEST_SIGN_UP_DATA = 4;

	/**
	 * HttpRequestQueue replies arrive on this handler, and EventShareHandler is given this
	 * fragment.
	 */
	Handler handler = new Handler(new EventShareHandler(this));

	WebView webView;
	SwipeRefreshLayout refreshLayout;
	
	Button backButton;
	Button shareButton;
	TextView titleText;
	ImageView shareIcon;
	ImageView imageView;
	
	RelativeLayout topBar;
	
	/**
	 * Holds the instance that getInstance returns. The position argument has no effect on which
	 * instance is returned.
	 */
	private static ViewPageEvent1Fragment instance;
	
	/**
	 * Starts empty and is placed inside the share dialog's cash text.
	 */
	String cashAmount = ""; //现金数量
	int screenWidth = 0;
	int screenHeight = 0;
	/**
	 * Reference size that showShareDialog divides the bitmap option sizes by.
	 */
	int DESIGN_WIDTH = 720;
	int DESIGN_HEIGHT = 1280;
	ImageView guideImage; //引导图
	/**
	 * Reassigned from userInfo each time the info or share url is built.
	 */
	String identificationCode = null;

	public ViewPageEvent1Fragment() {
		super();
	}
	
	public static ViewPageEvent1Fragment getInstance(int position) {
        if (instance == null) {
        	instance = new ViewPageEvent1Fragment();
        }
        return instance;
    }

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Relies on onCreateView having bound these views. The back button is hidden on this page.
		backButton.setVisibility(View.GONE);

		titleText.setText("悬赏令");
		titleText.setTextColor(0xFF000000);
		topBar.setBackgroundColor(0xFFFFFFFF);
		
		shareButton.setBackgroundResource(R.drawable.btn_share_event1_selector);
		shareButton.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		//加载网页
		String url = getShowInfoUrl();
		// JavaScript is enabled for the event page before any url is loaded.
		webView.getSettings().setJavaScriptEnabled(true);
		//移除系统注入的JS接口
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		
		webView.loadUrl(url);
		
		//设置refreshLayout
		refreshLayout.setColorScheme(android.R.color.holo_orange_light, android.R.color.holo_orange_light, android.R.color.holo_orange_light, android.R.color.holo_orange_light);
		// Pull-to-refresh is handed to PullRefreshListener, which is given this fragment.
		refreshLayout.setOnRefreshListener(new PullRefreshListener(this));
	}

	/**
	 *  (非 Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Queried only for a logged-in user, because getExchangeUrl reads uid from userInfo. The
		// reply arrives tagged REQUEST_ACTIVITY_INFO, on each resume.
		if (DZMRApplication.userInfo != null) {
			HttpRequestQueue.get(getExchangeUrl(), handler, REQUEST_ACTIVITY_INFO);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false, since the fragment manager adds the view to the
		// container.
		View fragmentView = inflater.inflate(R.layout.fragment_event1, container, false);

		webView = (WebView) fragmentView.findViewById(R.id.webview_web_event1);
		refreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.srl_event1);
		backButton = (Button) fragmentView.findViewById(R.id.barback2);
		titleText = (TextView) fragmentView.findViewById(R.id.bartitle2_tv);
		shareButton = (Button) fragmentView.findViewById(R.id.barOk2);
		shareIcon = (ImageView) fragmentView.findViewById(R.id.event_fm_btn_share);
		guideImage = (ImageView) fragmentView.findViewById(R.id.event_fm_iv_guide);
		topBar = (RelativeLayout) fragmentView.findViewById(R.id.top_bar2_rl);
		return fragmentView;
	}
	
	
	
	/**
	 * 报名
	 */
	public void signUp(){
		//提交报名
		try {
			// onClick calls this only when userInfo is non-null. If uid is missing, getString
			// throws, the error is logged and no request is sent.
			String accountId = DZMRApplication.userInfo.getString("uid");
			Map<String,String> formMaps = new HashMap<>();
			formMaps.put("UserId", accountId);
			String url = getSignUpUrl();
			HttpRequestQueue.post(url, formMaps, handler, REQUEST_SIGN_UP_DATA);
		} catch (JSONException e) {
			DebugLog.error(e.toString());
		}
	}

	/**
     * @return 报名的地址
     */
    private String getSignUpUrl() {
        return AppConfig.EMPIRE_ACTIVITY_SIGN_UP_URL;
    }

	/**
	 * @return 查询兑换状态的地址
	 */
    private String getExchangeUrl(){
        String url = null;
        try {
	        // The account id fills the format placeholder. If uid is missing, the exception is
	        // logged and null is returned.
	        String accountId = DZMRApplication.userInfo.getString("uid");
	        url = String.format(AppConfig.ACTIVITY_IS_EXCHANGE_URL, accountId);
        } catch (JSONException e) {
			DebugLog.info(e.toString());
        }
        return url;
    }
    
    /**
     * @return 活动信息页地址
     */
    final String getShowInfoUrl(){
    		// Logged in: the identification code is DES-encrypted with a fixed key and IV, trimmed
    		// and URL-encoded as UTF-8. If any step throws, url stays null. Logged out: the bare
    		// ShowInfo page is used.
    		String url = null;
    		if (DZMRApplication.userInfo != null) {
    			try {
    				identificationCode  = DZMRApplication.userInfo.getString("IdentificationCode");
        			url = AppConfig.WEBSITE_HOST + "/AppActivity/ShowInfo"
        					+"?identificationCode="+ URLEncoder.encode(DesUtil.desEncryptWithIv(identificationCode,"YOUR_KEY","YOUR_IV_").trim(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					DebugLog.error(e.toString());
				} catch (JSONException e) {
					DebugLog.error(e.toString());
				}
			}else{
				url = AppConfig.WEBSITE_HOST + "/AppActivity/ShowInfo";
			}
    		return url;
    }

    /**
     * @return 分享地址
     */
    final String getShareUrl(){
    		// Same steps as getShowInfoUrl but on the downShare path. Logged out, it returns the
    		// ShowInfo page.
    		String url = null;
    		if (DZMRApplication.userInfo != null) {
    			try {
    				identificationCode  = DZMRApplication.userInfo.getString("IdentificationCode");
        			url = AppConfig.WEBSITE_HOST + "/AppActivity/downShare"
        					+"?identificationCode="+ URLEncoder.encode(DesUtil.desEncryptWithIv(identificationCode,"YOUR_KEY","YOUR_IV_").trim(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					DebugLog.error(e.toString());
				} catch (JSONException e) {
					DebugLog.error(e.toString());
				}
			}else{
				url = AppConfig.WEBSITE_HOST + "/AppActivity/ShowInfo";
			}
    		return url;
    }
    

	/**
	 *  (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		// Both actions need a login. Without one, LoginActivity starts with a request code that
		// marks which button was tapped.
		switch (v.getId()) {
		case R.id.barOk2: //报名
			if (DZMRApplication.userInfo != null) {
    				signUp();
    			}else{
    				startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_SIGN_UP);
    			}
			break;
		case R.id.event_fm_btn_share: //现金分享
			if (DZMRApplication.userInfo != null) {
				showShareDialog();	
			}else{
				startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_SHARE);
			}
			break;
		}
	}

	/**
	 * 显示现金分享Dialog
	 */
	@SuppressLint("InflateParams")
	private void showShareDialog() {
		// A new dialog is built on each call and shown without keeping a reference.
		Dialog dialog = new Dialog(getActivity(), R.style.Dialog_No_Border);
		LayoutInflater inflater = getLayoutInflater(null);
		View shareView = inflater.inflate(R.layout.item_fragment_dialog_event1, null);
		TextView cashAmountText = (TextView) shareView.findViewById(R.id.tv_event1_cash); //现金数量
		TextView exchangeText = (TextView) shareView.findViewById(R.id.tv2_event1_cash);
		ImageView exchangeButton = (ImageView) shareView.findViewById(R.id.iv_event1_tixian); //提现的Button
		ImageView shareBackground = (ImageView) shareView.findViewById(R.id.iv_event1_bg); //背景
		//获取分享的背景
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// The screen size in pixels is stored in the fields and multiplied by the ratios below.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		//底图分辨率是720*1280的
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		int widthSample = options.outWidth/DESIGN_WIDTH;
		int heightSample = options.outHeight/DESIGN_HEIGHT;
		int dstWidth = widthSample * screenWidth;
		int dstHeight =  heightSample * screenHeight;
		
		options.outWidth = dstWidth;
		options.outHeight = dstHeight;
		options.inJustDecodeBounds = false;
		
		// The background drawable is decoded with these options and placed in the dialog's
		// background view.
		Bitmap originShareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.event1_fragment_dialog_bg, options);
		shareBackground.setImageBitmap(originShareBitmap);
		// A tap on the withdraw image goes to WithdrawShareClickListener, which is given this
		// fragment.
		exchangeButton.setOnClickListener(new WithdrawShareClickListener(this));
		//设置字体颜色和大小
		SpannableString cashStr = new SpannableString("并赚取了" +cashAmount+"元现金");
		// Characters 4 to 6 follow the four-character prefix, so they cover the start of
		// cashAmount. They get the top bar colour and a size of 20dip. With cashAmount "12" the
		// span covers exactly "12".
		cashStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.topbar)), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		cashStr.setSpan(new AbsoluteSizeSpan(20, true), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		cashAmountText.setText(cashStr);
		//设置提现字体颜色和大小
		SpannableString exchangeCash = new SpannableString(getResources().getString(R.string.event1_str2));
		// Applies the same colour and size to characters 6 to 8 of the event1_str2 string
		// resource.
		exchangeCash.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.topbar)), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		exchangeCash.setSpan(new AbsoluteSizeSpan(20, true), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		exchangeText.setText(exchangeCash);
		
		dialog.setContentView(shareView);
		dialog.show();
	}

}
