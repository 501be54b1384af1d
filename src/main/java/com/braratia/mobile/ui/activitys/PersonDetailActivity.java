/*
 * Shows the logged-in user's profile as a fixed list of eight rows and sends profile changes to
 * the server. onResume reads the uid from the application's userInfo and sends a GET for the
 * member's info; update methods send POSTs to the modify URL. Every request uses responseHandler,
 * backed by PersonDetailHandler, and REQUEST_LOAD or REQUEST_UPDATE tells the responses apart.
 * InfoAdapter takes each row's icon and label from infoItems and its value from the userInfo
 * field, which stays blank until that field is set.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.ui.views.CircleImageView;
import com.braratia.mobile.ui.views.NoScrollListView;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.HttpRequestQueue;
import com.braratia.mobile.utils.ViewImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonDetailActivity extends FragmentActivity implements OnClickListener {
	TextView titleText;
	NoScrollListView infoList;
	CircleImageView headImage;
	Button backButton;
	InfoAdapter infoAdapter;
	RelativeLayout headLayout;
	JSONObject userInfo;
	String birthday;
	ProgressDialogFragment progressDialog;
	ViewImageLoader imageLoader;
	/**
	 * Flat array of (drawable id, label) pairs: row i uses indices 2i and 2i+1, so 16 entries give
	 * 8 rows, and their order must match the position cases in getView.
	 */
	Object[] infoItems = {
			R.drawable.nicheng_img_detail, "昵称",
			R.drawable.sex_img_detail, "性别",
			R.drawable.birth_img_detail, "生日",
			R.drawable.city_img_detail, "常住城市",
			R.drawable.dengluming_img_detail, "登录名",
			R.drawable.dengluming_img_detail, "绑定的手机",
			R.drawable.pwd_img_detail, "修改密码",
			R.drawable.regist_img_detail, "注册时间"
	};
	
	/**
	 * Empty by default so onResume skips the request when no uid can be read.
	 */
	String userId = "";
	
	protected static final int REQUEST_LOAD = 1;
	protected static final int REQUEST_UPDATE = 2;
	
	@SuppressLint({ "NewApi", "InflateParams" }) 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pc_detial);
		// After starting the login screen, onCreate keeps setting up the views, and no request is
		// sent until a uid is available.
		if(DZMRApplication.userInfo == null){
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(PersonDetailActivity.this,LoginActivity.class));
		}
		
		imageLoader = new ViewImageLoader(this);
		titleText = (TextView) findViewById(R.id.bartitle1);
		titleText.setText("个人中心详细页");
		infoList = (NoScrollListView) findViewById(R.id.lv_list_detial_pc);
		headImage = (CircleImageView) findViewById(R.id.head_iv_detial_pc);
		backButton = (Button) findViewById(R.id.barback1);
		headImage.setImageResource(R.drawable.head);
		infoAdapter = new InfoAdapter();
		infoList.setAdapter(infoAdapter);
		backButton.setOnClickListener(this);
		headLayout = (RelativeLayout) findViewById(R.id.rlHead_person_detail);
		headLayout.setOnClickListener(this);
		// Row taps go to PersonDetailItemClickListener, which receives this activity.
		infoList.setOnItemClickListener(new PersonDetailItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(DZMRApplication.userInfo != null){
			try {
				userId = DZMRApplication.userInfo.getString("uid");
			} catch (JSONException e) {
				DebugLog.error(e.toString());
			}
		}
		
		// Runs on each resume, so the profile is fetched again after returning from an edit
		// screen.
		if(userId != null && !userId.equals("")){
			loadPersonInfo(userId);		
		}
					
	}
	
	/**
	 * Passed to every request made below.
	 */
	private Handler responseHandler = new Handler(new PersonDetailHandler(this));
	
	class InfoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if(infoItems != null && infoItems.length > 0){
				// For example, 16 entries divided by 2 gives 8 rows; an empty array gives 0.
				int count = infoItems.length/2;
				return count;
			}else{
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in the view tag, so every field in the
			// holder must be set again below.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_list_pc_list, null);
				holder.iconLeft = (ImageView) convertView.findViewById(R.id.ivleft_item_lv_list_pc);
				holder.labelView = (TextView) convertView.findViewById(R.id.tvleft1_item_lv_list_pc);
				holder.arrowRight = (ImageView) convertView.findViewById(R.id.ivright_item_lv_list_pc);
				holder.valueView = (TextView) convertView.findViewById(R.id.tvleft2_item_lv_list_pc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Rows 3, 4, 5 and 7 (city, login name, phone, registration time) hide the arrow. It
			// is set in both branches because a recycled view may carry the other state.
			if(position == 3 || position == 5 || position == 7 || position == 4 ){
				holder.arrowRight.setVisibility(View.GONE);
			}else{
				holder.arrowRight.setVisibility(View.VISIBLE);
			}		
			
			// Even indices hold drawable ids and must be Integers for this cast.
			holder.iconLeft.setImageResource((Integer) infoItems[position*2]);
			holder.labelView.setText(infoItems[position*2+1].toString());
				
			try {
				if(userInfo != null){
					// All seven keys are read before the switch. getString throws if any key is
					// missing, which skips the whole switch for every row and leaves a recycled
					// row's old value in place.
					String nickname = userInfo.getString("Nickname");
					String sex = userInfo.getString("Sex");
					// Stored in a field as a side effect, so the last rendered row leaves the
					// birthday in place for other code.
					birthday = userInfo.getString("Birthday");
					String city = userInfo.getString("City");
					String phone = userInfo.getString("UserTel");
					String username = userInfo.getString("UserName");
					String adddate = userInfo.getString("AddDate");
					switch(position){
						case 0://昵称
							// An empty nickname falls back to the login name.
							if(nickname != null && !nickname.equals("")){
								holder.valueView.setText(nickname);
							}else{
								holder.valueView.setText(username);
							}
							break;
						case 1://性别
							if(sex != null && !sex.equals("")){
								holder.valueView.setText(sex);
							}else{
								holder.valueView.setText("");
							}
							break;
						case 2://生日
							if(birthday != null && !birthday.equals("")){
								holder.valueView.setText(birthday);
							}else{
								holder.valueView.setText("");
							}
							break;
						case 3://城市
							if(city != null && !city.equals("")){
								holder.valueView.setText(city);
							}else if(DZMRApplication.instance.city != null && !DZMRApplication.instance.city.equals("")){
								holder.valueView.setText(DZMRApplication.instance.city);
							}else{
								holder.valueView.setText("");
							}
							break;
						case 4://登录名
							if(username != null && !username.equals("")){
								holder.valueView.setText(username);
							}else{
								holder.valueView.setText("");
							}
							break;
						case 5://手机
							if(phone != null && !phone.equals("")){
								holder.valueView.setText(phone);
							}else{
								holder.valueView.setText("");
							}
							break;
						case 6://密码
							// The password row never shows a value.
							holder.valueView.setText("");
							break;
						case 7://日期
							if(adddate != null && !adddate.equals("")){
								holder.valueView.setText(adddate);
							}else{
								holder.valueView.setText("");
							}
							break;
					}
				}else{
					holder.valueView.setText("");
				}
			} catch (JSONException e) {
				DebugLog.error(e.toString());
			}					
				
			return convertView;
		}
	}
	
	static class ViewHolder {
		ImageView iconLeft;
		TextView labelView;
		ImageView arrowRight;
		TextView valueView;
	}
	
	private String buildInfoUrl() {
		// Uses the userId field, which onResume sets before loading.
		return String.format(AppConfig.QUERY_MEMBER_INFO_URL, userId);
		
	}
	private String buildModifyUrl() {
		return AppConfig.MODIFY_USER_INFO_URL;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.rlHead_person_detail:
				Intent head = new Intent(this,ModifyHeadPictureActivity.class);
				startActivity(head);
				break;
			case R.id.barback1:
				finish();
				break;
			default:
				break;
		}
	}
		
	public void loadPersonInfo(String userId){
		// The URL is built from the userId field through buildInfoUrl.
		HttpRequestQueue.get(buildInfoUrl(), responseHandler, REQUEST_LOAD);
	}
	
	/**
	 * 修改单个字段
	*/
	public void updateField(String userId,String fieldName,String fieldValue){
		Map<String, String> params = new HashMap<String, String>();
		params.put("UpdateType", "UPDATEDUANDU");
		params.put("UserId", userId);
		params.put("updatefield", fieldName);
		params.put("fieldValues", fieldValue);
		params.put("UserType", "3");
		HttpRequestQueue.post(buildModifyUrl(), params, responseHandler, REQUEST_UPDATE);
	}
	
	/**
	 * 修改教育信息
	*/
	public void updateEducation(String userId,String eduDate,
			String education,String eduDepart){
		Map<String, String> params = new HashMap<String, String>();
		params.put("UpdateType", "UPDATEEDU");
		params.put("UserId", userId);
		params.put("EduDate", eduDate);
		params.put("Education", education);
		params.put("EduDepart", eduDepart);
		params.put("UserType", "3");
		HttpRequestQueue.post(buildModifyUrl(), params, responseHandler, REQUEST_UPDATE);
	}
	
	/**
	 * 修改所在地区
	*/
	public void updateAddress(String userId,String province,
			String city,Float longitude,Float latitude){
		Map<String, String> params = new HashMap<String, String>();
		params.put("UpdateType", "UPDATEADDRESS");
		params.put("UserId", userId);
		params.put("Province", province);
		params.put("City", city);
		params.put("Longitude", longitude+"");
		params.put("Latitude", latitude+"");
		params.put("UserType", "3");
		HttpRequestQueue.post(buildModifyUrl(), params, responseHandler, REQUEST_UPDATE);
	}
	
	
}
