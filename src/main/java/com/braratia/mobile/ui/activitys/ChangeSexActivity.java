/*
 * Lets the logged-in user change their gender. The radio group reports changes to a
 * ChangeSexCheckedListener built with this activity. onResume reads uid from the saved user. The
 * OK button checks login and that selectedSex is non-empty, shows a progress dialog and posts the
 * change to the user-info URL. The reply arrives on handler as UPDATE_REQUEST and is processed by
 * ChangeSexHandler.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.HttpRequestQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 修改性别界面
 */
public class ChangeSexActivity extends FragmentActivity implements View.OnClickListener{

	Button backButton, okButton;// 后退按钮、提交按钮
	TextView titleView;// 标题
	RadioGroup sexGroup;
	RadioButton maleButton, femaleButton;// 男、女
	/**
	 * Submission is refused while this is null or empty.
	 */
	String selectedSex;// 选中的性别："男"或"女"
	String userId;
	
	ProgressDialogFragment progressDialog;
	protected static final int UPDATE_REQUEST = 0x02;
	/**
	 * A Handler made without an explicit looper uses the looper of the thread that builds the
	 * activity, which is the main thread, so ChangeSexHandler runs there.
	 */
	private Handler handler = new Handler(new ChangeSexHandler(this));
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_changesex);
	    
	    // The login check only starts LoginActivity; onCreate still goes on to build the views
	    // below.
	    if (DZMRApplication.userInfo == null) {
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(ChangeSexActivity.this, LoginActivity.class);
			startActivity(intent);
		}
		
		// 标题栏实现
		backButton = (Button) this.findViewById(R.id.barback2);
		backButton.setOnClickListener(this);

		titleView = (TextView) this.findViewById(R.id.bartitle2_tv);
		titleView.setText("修改性别");
		
		okButton = (Button) this.findViewById(R.id.barOk2);
		okButton.setText("确定");
		okButton.setOnClickListener(this);
		
		sexGroup = (RadioGroup) this.findViewById(R.id.rg_sex_changesex);
		maleButton = (RadioButton) this.findViewById(R.id.rb_nan_changesex);
		femaleButton = (RadioButton) this.findViewById(R.id.rb_nv_changesex);
		sexGroup.setOnCheckedChangeListener(new ChangeSexCheckedListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// 获得uesrId
		if (DZMRApplication.userInfo != null) {
			// uid is read on every resume, so a login completed in LoginActivity is picked up when
			// the user returns.
			try {
				this.userId = DZMRApplication.userInfo.getString("uid");
			} catch (JSONException e) {
				DebugLog.error(e.toString());
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.barback2:// 后退
			finish();
			break;
		case R.id.barOk2:
			if (DZMRApplication.userInfo != null) {// 判断是否登录
				
				if(selectedSex==null || selectedSex.equals("")){
					Toast.makeText(this, "请选择性别！", Toast.LENGTH_LONG).show();
				}
				else{
					// The dialog is shown before the request is sent and is not dismissed anywhere
					// in this class.
					progressDialog = ProgressDialogFragment.newInstance(null,
							"正在提交...", true);
					progressDialog.show(getSupportFragmentManager(), "commiting");
					this.updateSex(userId, "Sex", selectedSex);
				}

			} else {
				Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(ChangeSexActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}

			break;
		}
	}
	
	private String getUpdateUrl() {
		return AppConfig.MODIFY_USER_INFO_URL;
	}
	
	/**
	 * Sends UpdateType UPDATEDUANDU with a field name and its new value, e.g. updatefield "Sex"
	 * and fieldValues "男". The reply comes to handler as UPDATE_REQUEST.
	 */
	public void updateSex(String userId, String updatefield, String fieldvalue){
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("UpdateType", "UPDATEDUANDU");
		requestParams.put("UserId", userId);
		requestParams.put("updatefield", updatefield);
		requestParams.put("fieldValues", fieldvalue);
		HttpRequestQueue.post(ChangeSexActivity.this.getUpdateUrl(),
				requestParams, ChangeSexActivity.this.handler, UPDATE_REQUEST);
	}
	
}
