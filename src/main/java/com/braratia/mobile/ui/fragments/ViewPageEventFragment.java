/*
 * Shows the current event: poster, title, sign-up deadline, number of winners and the date results
 * are published. It has a details button and a join button whose label and state follow the
 * event's timeline. onCreate reads the user's uid and requests the activity list, and replies come
 * to a Handler built on EventInfoHandler, tagged with the request codes. updateView reads the
 * title, time and id fields, so they must be filled before it runs. A tap on join checks the time
 * again before submitting a sign-up or opening the winners list. getInstance shares one instance
 * until onDestroy clears it.
 */
package com.braratia.mobile.ui.fragments;

import com.braratia.mobile.utils.AppConfig;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.activitys.EventDetailActivity;
import com.braratia.mobile.ui.activitys.RewardListActivity;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.DensityUtil;
import com.braratia.mobile.utils.HttpRequestQueue;
import com.braratia.mobile.utils.ViewImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 活动Fragment
 */
public class ViewPageEventFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Returned by getInstance, and set back to null in onDestroy.
	 */
	private static ViewPageEventFragment instance;
	//请求 活动列表
	protected static final int REQUEST_ACTIVITY_LIST = 401;
	//获取报名状态
	protected static final int REQUEST_ACTIVITY_STATUS = 402;
	//发送报名信息
	protected static final int REQUEST_SIGN_UP = 403;
	//活动id
	String activityId;
	/**
	 * Stays null when no user is logged in or uid is missing. The status query and the sign-up
	 * post then carry null.
	 */
	String userId; //帐号或手机号
	/**
	 * Network replies arrive here, and EventInfoHandler is given this fragment.
	 */
	private Handler handler = new Handler(new EventInfoHandler(this));
	
	Button button;
	TextView titleLabel;
	Button detailButton;
	Button joinButton;
	TextView activityTitle;
	TextView endTimeText; //报名截止时间
	TextView quotaText;   //本次中奖的名额
	TextView winnerTimeText; //中奖名单公布时间
	TextView warningText; //提示信息
	ImageView posterImage; //海报
	LinearLayout contentLayout; //内容区域
	
	//标题
	String title;
	//描述
	String description;
	//海报图片地址
	String imageUrl;
	
	/**
	 * These time strings are parsed by CommonUtils.parseDateTime on every updateView and every
	 * join tap.
	 */
	String signUpStartTime; //报名开始时间
	String signUpEndTime;  //报名结束时间
	String winnerPublishTime; //中奖名单公布时间
	String winnerCount; 		//本次中奖的名额
	String rewardText;//本次奖品
	/**
	 *  (非 Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Starts with join disabled under a "not started" label, the content hidden and the
		// warning shown. A click on the warning reaches onClick, which does nothing with it.
		titleLabel.setText("悬赏令");
		
		//底部按钮 及报名状态
		joinButton.setText("活动未开始");
		joinButton.setEnabled(false);
		joinButton.setOnClickListener(this);
		detailButton.setText("活动详情");
		detailButton.setOnClickListener(this);
		warningText.setOnClickListener(this);
		
		contentLayout.setVisibility(View.GONE);
		joinButton.setVisibility(View.GONE);
		warningText.setVisibility(View.VISIBLE);
	}
	
	final void updateView() {
		// onClick reads the id back from these tags. Before the first updateView the tags are
		// null, so a details tap opens nothing.
		joinButton.setTag(R.id.idtag, activityId);
		detailButton.setTag(R.id.idtag, activityId);
		
		//获取屏幕宽高
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); //获取屏幕宽高
		int screenWidth = displayMetrics.widthPixels; //单位为px
		// Poster area height is the screen height less 140dp in pixels. On a 1280px screen where
		// 140dp is 280px, that leaves 1000. The width and this height go to BlurImageListener.
		int screenHeight = displayMetrics.heightPixels - DensityUtil.dipToPx(getActivity(), 140.0F);
		//默认的显示效果
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(50))
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
			.build();
			
		// ImageLoader is set up here on each updateView with a 16 MiB frequency-limited memory
		// cache, before the poster is requested.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
			.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache(16 * 1024 * 1024))
        	.defaultDisplayImageOptions(options)
        	.build();
        //初始化  
		ImageLoader.getInstance().init(config);
		//将活动海报通过异步的方式请求下来
		ImageLoader.getInstance().displayImage(imageUrl, posterImage, options, new BlurImageListener(this, screenWidth, screenHeight));
		
		/***********设置文本显示信息**********/
		//标题
		activityTitle.setText(title);
		// The time strings are shown exactly as received.
		endTimeText.setText("1、报名结束时间：" + signUpEndTime);
		quotaText.setText("2、本次中奖名额：" + winnerCount + "人");
		winnerTimeText.setText("3、中奖名单公布时间：" + winnerPublishTime);
		
		/****************设置按钮文本及状态********************/
		//解析日期-时间
		Date todayDateTime = CommonUtils.parseDateTime(CommonUtils.getCurrentDateTime());
		// The current time is formatted and parsed again so it is compared in the same form as the
		// event times.
		Date startDateTime = CommonUtils.parseDateTime(signUpStartTime);
		Date endDatetime = CommonUtils.parseDateTime(signUpEndTime);
		Date publishDatetime = CommonUtils.parseDateTime(winnerPublishTime);
		//如果在报名开始时间之前
		if (todayDateTime.compareTo(startDateTime) < 0) {
			// Phases in order: before start the button stays disabled. Before the end the sign-up
			// status is queried and the reply handler sets the label. Before publication it waits.
			// After that it opens the winners list. Example: a time after the end but before
			// publication shows "waiting".
			joinButton.setText("活动未开始");
			joinButton.setEnabled(false);
		}else if (todayDateTime.compareTo(endDatetime) < 0) {
			//判断是否已经报名
			HttpRequestQueue.get(buildSignUpQueryUrl(activityId), handler, REQUEST_ACTIVITY_STATUS);
		}else if(todayDateTime.compareTo(publishDatetime) < 0){
			joinButton.setText("等待公布中奖名单");
			joinButton.setEnabled(false);
		}else {
			joinButton.setText("查看中奖名单");
			joinButton.setEnabled(true);
		}
		
	}
	/*====================================
	 * 获取单例Fragment
	 ====================================*/
	public static ViewPageEventFragment getInstance(int position) {
        // Creates the instance on the first call and returns the same one until onDestroy clears
        // it.
        if (instance == null) {
        	instance = new ViewPageEventFragment();
        }
        return instance;
    }

	/**
	 *  (非 Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// uid is read only when logged in. A read failure is logged and userId stays null.
		if (DZMRApplication.userInfo != null) {
			try {
				userId = DZMRApplication.userInfo.getString("uid");
			} catch (JSONException e) {
				DebugLog.error(e.toString());
			}
		}
		// The activity list is requested on every onCreate, and its reply is tagged
		// REQUEST_ACTIVITY_LIST.
		helper = new ViewImageLoader(getActivity());
		//活动列表
		HttpRequestQueue.get(getActivityListUrl(), handler, REQUEST_ACTIVITY_LIST);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 随界面一起释放单例，getInstance不再交出已销毁的旧页面
		instance = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Binds every view that onActivityCreated and updateView use, so those methods must run
		// after this one.
		View fragmentView = inflater.inflate(R.layout.fragment_event, container, false);
		detailButton = (Button) fragmentView.findViewById(R.id.btn_xiangqing_event_fragment);
		joinButton = (Button) fragmentView.findViewById(R.id.btn_canyu_event_fragment);
		titleLabel = (TextView) fragmentView.findViewById(R.id.bartitle);
		activityTitle = (TextView) fragmentView.findViewById(R.id.tv_title_event_fragment);
		endTimeText = (TextView) fragmentView.findViewById(R.id.tv_endTime_event_fragment);
		quotaText = (TextView) fragmentView.findViewById(R.id.tv_minge_event_fragment);
		winnerTimeText = (TextView) fragmentView.findViewById(R.id.tv_zhongjiangtime_event_fragment);
		posterImage = (ImageView) fragmentView.findViewById(R.id.iv_event_fragment);
		contentLayout = (LinearLayout) fragmentView.findViewById(R.id.ll_event_fragment);
		warningText = (TextView) fragmentView.findViewById(R.id.tv_warning_event_fragment);
		return fragmentView;
	}

	/**
     * @return 活动列表地址
     */
    private String getActivityListUrl() {
        return AppConfig.SELECT_ACTIVITY_LIST_URL;
    }
    
    /**
     * 判断是否已经报名
     * @param activityId 活动id
     * @return 查询报名状态的地址
     */
    private String buildSignUpQueryUrl(String activityId){
    		// userId fills the first placeholder and activityId the second, in the order
    		// ACTIVITY_SIGN_UP_QUERY_URL expects them.
    		return String.format(AppConfig.ACTIVITY_SIGN_UP_QUERY_URL, userId, activityId);
    }
    
    /**
     * @return 报名的地址
     */
    private String getSignUpPostUrl() {
    		return AppConfig.ACTIVITY_SIGN_UP_URL;
    }
    
    /**
     * helper is created in onCreate from the hosting activity. progressDialog is replaced on each
     * submitSignUp.
     */
    ViewImageLoader helper;
	ProgressDialogFragment progressDialog;

	/**
	 *  (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_xiangqing_event_fragment: //活动详情
			// Opens the details screen only when updateView has tagged the button with an activity
			// id.
			if (v.getTag(R.id.idtag) != null) {
				String actId = v.getTag(R.id.idtag).toString();
				Intent detailIntent = new Intent(getActivity(), EventDetailActivity.class); //跳转到活动详情界面
				detailIntent.putExtra("id", actId);
				startActivity(detailIntent);
			}
			break;
		case R.id.btn_canyu_event_fragment: //报名
			if(v.getTag(R.id.idtag) != null){
				String actId = v.getTag(R.id.idtag).toString();
				
				// The phase is worked out again at tap time. Between start and end it submits the
				// sign-up. After publication it opens the winners list. Before start, or between
				// end and publication, nothing happens.
				Date todayDateTime = CommonUtils.parseDateTime(CommonUtils.getCurrentDateTime());
				Date startDateTime = CommonUtils.parseDateTime(signUpStartTime);
				Date endDatetime = CommonUtils.parseDateTime(signUpEndTime);
				Date publishDatetime = CommonUtils.parseDateTime(winnerPublishTime);
				
				//在报名开始时间之后
				if (todayDateTime.compareTo(startDateTime) >= 0) {
					if (todayDateTime.compareTo(endDatetime) < 0) {
						submitSignUp(actId);
					}else {
						//已经过了报名时间
						//如果在中奖名单公布时间之后
						if (todayDateTime.compareTo(publishDatetime) >= 0) {
							Intent rewardListIntent = new Intent(getActivity(), RewardListActivity.class); //跳转到中奖名单界面
							rewardListIntent.putExtra("id", actId);
							startActivity(rewardListIntent);
						}
					}
				}
				
			}else {
				// Shown whenever the join button has no id tag.
				Toast.makeText(getActivity(), "您已报名！", Toast.LENGTH_LONG).show();
			}
			break;
		// The warning text falls through to default and does nothing.
		case R.id.tv_warning_event_fragment:
		default:
		     break;
		}
	}
	
	private void submitSignUp(String actId){
		// Shows a "submitting" progress dialog, then posts UserId, a fixed type of "2" and
		// ActivityId. The reply arrives tagged REQUEST_SIGN_UP.
		progressDialog = ProgressDialogFragment.newInstance(null, "正在提交...", true);
		progressDialog.show(getFragmentManager(), "commiting");
		Map<String,String> params = new HashMap<>();
		params.put("UserId", userId);
		params.put("type", "2");
		params.put("ActivityId", actId);
		HttpRequestQueue.post(getSignUpPostUrl(), params, handler, REQUEST_SIGN_UP);
	}
	
}
