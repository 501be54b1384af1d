/*
 * Lets a logged-in user submit a new nickname. onClick checks the text, shows a progress dialog
 * and posts the change through HttpRequestQueue. The reply goes to handler, where
 * ChangeNickNameHandler processes it under UPDATE_REQUEST. userId is read in onResume, so it picks
 * up a login made while this screen was paused. Without a login, both onCreate and the OK button
 * open LoginActivity.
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
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.HttpRequestQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ChangeNikeNameActivity extends FragmentActivity implements View.OnClickListener{

	Button backButton, okButton;// 后退按钮、提交或修改按钮
	TextView titleView;// 标题
	EditText nickNameEdit;
	String userId;
	
	ProgressDialogFragment progressDialog;
	/**
	 * Message id tying the posted update to its reply in handler.
	 */
	protected static final int UPDATE_REQUEST = 0x02;
	/**
	 * A Handler built with a callback, so replies are processed by ChangeNickNameHandler on the
	 * thread that created the activity.
	 */
	private Handler handler = new Handler(new ChangeNickNameHandler(this));
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_changenikename);
	    
	    // After starting LoginActivity the screen still builds its views; it is not finished here.
	    if (DZMRApplication.userInfo == null) {
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(ChangeNikeNameActivity.this, LoginActivity.class);
			startActivity(intent);
		}
		
		// 标题栏实现
		backButton = (Button) this.findViewById(R.id.barback2);
		backButton.setOnClickListener(this);

		titleView = (TextView) this.findViewById(R.id.bartitle2_tv);
		titleView.setText("修改昵称");
		
		okButton = (Button) this.findViewById(R.id.barOk2);
		okButton.setText("确定");
		okButton.setOnClickListener(this);
		
		nickNameEdit = (EditText) this.findViewById(R.id.et_nikename_changenikename);
		 
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// 获得uesrId
		if (DZMRApplication.userInfo != null) {
			try {
				// On a JSONException userId keeps its previous value, which is null on the first
				// resume.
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
				
				String nickName = this.nickNameEdit.getText().toString().trim();
				// The text is trimmed first, so a name of only spaces is rejected as empty.
				if(nickName==null || nickName.equals("")){
					Toast.makeText(this, "昵称不能为空！", Toast.LENGTH_LONG).show();
				}
				else{
					progressDialog = ProgressDialogFragment.newInstance(null,
							"正在提交...", true);
					progressDialog.show(getSupportFragmentManager(), "commiting");
					this.updateNickname(userId, "Nickname", nickName);
				}

			} else {
				Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(ChangeNikeNameActivity.this,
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
	 * Sends four form parameters; the outcome arrives later through handler, not as a return
	 * value.
	 */
	public void updateNickname(String userId, String updatefield, String fieldvalue){
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("UpdateType", "UPDATEDUANDU");
		requestParams.put("UserId", userId);
		requestParams.put("updatefield", updatefield);
		requestParams.put("fieldValues", fieldvalue);
		HttpRequestQueue.post(ChangeNikeNameActivity.this.getUpdateUrl(),
				requestParams, ChangeNikeNameActivity.this.handler, UPDATE_REQUEST);
	}
	
}
