/*
 * Collects feedback text and a contact value, checks them, and posts them to the leave-message
 * address from AppConfig. onCreate binds the title-bar back and submit buttons to onClick. On
 * submit, onClick trims both fields and runs validateInput, then shows a progress dialog and posts
 * the form through HttpRequestQueue with handler and the REQUEST_SEND tag. handler is a field
 * initialized at construction, before onCreate runs, so it already exists whenever a post is made.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.R;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.HttpRequestQueue;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Tag handed to HttpRequestQueue together with the submit request.
	 */
	protected static final int REQUEST_SEND = 1;
	Button backButton;
	Button okButton;
	TextView titleView;
	EditText contentEdit;
	EditText emailEdit;
	ProgressDialogFragment progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		backButton = (Button) findViewById(R.id.barback2);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle2_tv);
		titleView.setText("意见反馈");
		okButton = (Button) findViewById(R.id.barOk2);
		okButton.setOnClickListener(this);
		okButton.setText("提交");
		contentEdit = (EditText) findViewById(R.id.et_content_feedback);
		emailEdit = (EditText) findViewById(R.id.et_email_feedback);

	}

	private String getFeedbackUrl() {
		return AppConfig.ADD_LEAVE_MESSAGE_URL;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback2:
			this.finish();
			break;

		case R.id.barOk2:
			// Both values are trimmed before validation, so input made only of spaces counts as
			// empty.
			String content = contentEdit.getText().toString().trim();
			String email = emailEdit.getText().toString().trim();
			if (validateInput(content, email)) {
				progressDialog = ProgressDialogFragment.newInstance(null,
						"正在提交...", true);
				progressDialog
						.show(getSupportFragmentManager(), "commiting");
				Map<String, String> params = new HashMap<String, String>();
				params.put("LeaveEmail", email);
				params.put("LeaveMes", content);
				// The form also carries the user-name and title keys, always as empty strings.
				params.put("LUserName", "");
				params.put("LeaveTitle", "");
				HttpRequestQueue.post(getFeedbackUrl(), params, handler,
						REQUEST_SEND);
			}
			break;
		}

	}

	/**
	 * Checks in order and stops at the first failure with a long toast: empty content, then empty
	 * contact, then a contact that CommonUtils accepts neither as a mobile number nor as an email.
	 * For example, content "hi" with contact "abc" passes the first two checks and fails the
	 * third.
	 */
	private boolean validateInput(String content, String email) {
		if (content == null || content.equals("")) {
			Toast.makeText(this, "内容不能为空！", Toast.LENGTH_LONG).show();
			return false;
		} else if (email == null || email.equals("")) {
			Toast.makeText(this, "联系方式不能为空！", Toast.LENGTH_LONG).show();
			return false;
		} else if (!CommonUtils.isMobile(email) && !CommonUtils.isEmail(email)) {
			Toast.makeText(this, "联系方式不正确！", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	
	private Handler handler = new Handler(new FeedbackHandler(this));
}
