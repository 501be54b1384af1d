/*
 * Lets a logged-in user change the password. onClick reads the three fields, and validateInputs
 * checks them. updatePassword then shows a progress dialog and posts the request through
 * HttpRequestQueue, and the reply goes to handler, where ChangePasswordHandler processes it under
 * UPDATE_REQUEST. userId is refreshed from DZMRApplication.userInfo in onResume. Without a login,
 * onCreate and the OK button open LoginActivity.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.annotation.SuppressLint;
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
import com.braratia.mobile.utils.Md5StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ChangePasswordActivity extends FragmentActivity implements
		View.OnClickListener {

	Button backButton, okButton;
	TextView titleView;
	EditText currentPwdEdit, newPwdEdit, confirmPwdEdit;
	String userId;
	ProgressDialogFragment progressDialog;

	/**
	 * Message id tying the password request to its reply in handler.
	 */
	protected static final int UPDATE_REQUEST = 0x02;
	private Handler handler = new Handler(new ChangePasswordHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);

		if (DZMRApplication.userInfo == null) {
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(ChangePasswordActivity.this,
					LoginActivity.class);
			startActivity(intent);
		}

		// 标题栏实现
		backButton = (Button) this.findViewById(R.id.barback2);
		backButton.setOnClickListener(this);

		titleView = (TextView) this.findViewById(R.id.bartitle2_tv);
		titleView.setText("修改密码");

		okButton = (Button) this.findViewById(R.id.barOk2);
		okButton.setText("确定");
		okButton.setOnClickListener(this);

		currentPwdEdit = (EditText) this
				.findViewById(R.id.et_currentpassward_cp);
		newPwdEdit = (EditText) this.findViewById(R.id.et_newpassward_cp);
		confirmPwdEdit = (EditText) this.findViewById(R.id.et_okpassward_cp);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// 获得uesrId
		if (DZMRApplication.userInfo != null) {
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

				String currentPwd = this.currentPwdEdit.getText().toString()
						.trim();
				String newPwd = this.newPwdEdit.getText().toString().trim();
				String confirmPwd = this.confirmPwdEdit.getText().toString()
						.trim();

				// A request is sent only when every check passes; otherwise validateInputs has
				// already shown the reason.
				if (this
						.validateInputs(currentPwd, newPwd, confirmPwd))
					this.updatePassword(this.userId, currentPwd, newPwd);
			}

			else {
				Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(ChangePasswordActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}

			break;
		}
	}

	private String getUpdateUrl() {
		return AppConfig.MODIFY_USER_PWD_URL;
	}

	/**
	 * Checks run in order: current, new, confirmation, then confirmation equal to new. Only the
	 * first failure shows a toast; with an empty current password and a mismatched confirmation,
	 * only the empty current password is reported.
	 */
	private boolean validateInputs(String currentPwd, String newPwd,
			String confirmPwd) {
		boolean success = true;

		if (currentPwd != null && !currentPwd.equals("")) {
			if (newPwd != null && !newPwd.equals("")) {
				if (confirmPwd != null && !confirmPwd.equals("")) {
					// Exact, case-sensitive comparison of the trimmed strings.
					if (!confirmPwd.equals(newPwd)) {
						Toast.makeText(this, "新密码与确认密码不一致！",
								Toast.LENGTH_LONG).show();
						success = false;
					}
				} else {
					Toast.makeText(this, "确认密码不能为空！", Toast.LENGTH_LONG)
							.show();
					success = false;
				}
			} else {
				Toast.makeText(this, "新密码不能为空！", Toast.LENGTH_LONG).show();
				success = false;
			}
		} else {
			Toast.makeText(this, "当前密码不能为空！", Toast.LENGTH_LONG).show();
			success = false;
		}

		return success;
	}

	/**
	 * Silences the lint warning for toUpperCase called without an explicit Locale.
	 */
	@SuppressLint("DefaultLocale")
	public void updatePassword(String userId, String userPwd, String newPwd) {
		this.progressDialog = ProgressDialogFragment.newInstance(null,
				"正在提交...", true);
		this.progressDialog.show(getSupportFragmentManager(), "commiting");

		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("UserId", userId);
		// The current password goes out as the uppercased Md5StringUtil result, while NewUserPwd
		// is sent as typed after trimming.
		requestParams.put("UserPwd", Md5StringUtil.md5(userPwd)
				.toUpperCase());
		requestParams.put("NewUserPwd", newPwd);
		requestParams.put("UserType", "3");
		HttpRequestQueue.post(this.getUpdateUrl(), requestParams, this.handler,
				UPDATE_REQUEST);
	}

}
