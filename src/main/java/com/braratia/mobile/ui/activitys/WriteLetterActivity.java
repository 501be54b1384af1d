/*
 * Letter composer with two modes, chosen from the launching intent. In reply mode the addressee
 * and title come from extras and are locked. In new-letter mode the addressee is typed and checked
 * with the server, or picked from TuijianDialogFragment. canSend gates the send button's click and
 * is switched off while an addressee is being typed or checked. On resume the user id and
 * identification code are read and a contacts request is sent; each request is given one Handler
 * backed by WriteLetterHandler and keyed by the request-code constants.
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
import com.braratia.mobile.ui.dialogs.TuijianDialogFragment;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.HttpRequestQueue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class WriteLetterActivity extends FragmentActivity implements View.OnClickListener, View.OnFocusChangeListener, TuijianDialogFragment.TuijianDialogListener {
	
	// 界面控件
	Button barBackButton;
	Button sendButton;
	Button chooseAddresseeButton;
	EditText addresseeEdit;
	EditText titleEdit;
	EditText contentEdit;
	TextView timeText;
	TextView replyHeaderText;
	
	// 属性变量
	String messageGuid = null;
	String userId;
	String identificationCode = "";
	List<String> addresseeList = new ArrayList<String>();
	/**
	 * This stays false until a reply Guid, an empty addressee losing focus or a picked addressee
	 * sets it; the send click refuses while it is false.
	 */
	boolean canSend = false;
	/**
	 * Set to the failure text of the current send just before its request goes out.
	 */
	String errorMessage;
	

	// 对话框
	TuijianDialogFragment addresseeDialog;  //选择收件人列表
	ProgressDialogFragment progressDialog;

	// 请求码
	protected static final int SEND_REQUEST_CODE = 2;
	/**
	 * These are the message codes for the shared handler; both sending paths use
	 * SEND_REQUEST_CODE.
	 */
	protected static final int VALIDATE_USER_REQUEST_CODE = 3;
	protected static final int CONTACTS_REQUEST_CODE = 4;
	
	
	// 消息处理
	private Handler handler = new Handler(new WriteLetterHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_writeletter);

		// 控件初始化
		barBackButton = (Button) findViewById(R.id.barback2);
		sendButton = (Button) findViewById(R.id.barOk2);
		chooseAddresseeButton = (Button) findViewById(R.id.choose_addressee);
		addresseeEdit = (EditText) findViewById(R.id.et_Addressee);  //收件人
		addresseeEdit.setOnFocusChangeListener(this);
		titleEdit = (EditText) findViewById(R.id.et_title);
		contentEdit = (EditText) findViewById(R.id.et_content);
		timeText = (TextView) findViewById(R.id.tv_time);
		replyHeaderText = (TextView) findViewById(R.id.bartitle2_tv);
		sendButton.setText("发送");
		
		// An "Addressee" extra switches to reply mode; the header uses the "nikename" extra when
		// present, else "username".
		if (getIntent() != null && getIntent().hasExtra("Addressee")) {  
			addresseeEdit.setText(getIntent().getStringExtra("Addressee"));
			String nickname;
			if(getIntent().hasExtra("nikename")){
				nickname = getIntent().getStringExtra("nikename");
			}else{
				nickname = getIntent().getStringExtra("username");
			}			
	         
			replyHeaderText.setText("Re：" + nickname);
			titleEdit.setText(getIntent().getStringExtra("title"));
			addresseeEdit.setEnabled(false);
			addresseeEdit.setFocusable(false);
			titleEdit.setEnabled(false);
			titleEdit.setFocusable(false);
			contentEdit.requestFocus();
			// Only with a "Guid" can sending start at once. Without it, the locked addressee field
			// never takes focus, so in this class only onItemSelected can enable sending.
			if (getIntent().hasExtra("Guid")){
				
				messageGuid = getIntent().getStringExtra("Guid");
				canSend = true;
			    
			}
		} else {
			replyHeaderText.setText("写信中...");
		}

		timeText.setText(CommonUtils.getCurrentDateTime());

		// 点击事件绑定
		sendButton.setOnClickListener(this);
		barBackButton.setOnClickListener(this);
		chooseAddresseeButton.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (DZMRApplication.userInfo != null) {
			try {
				userId = DZMRApplication.userInfo.getString("uid");
				identificationCode = DZMRApplication.userInfo.getString("IdentificationCode");
				// The contacts URL needs identificationCode, so it is built only after the read
				// above; the request is tagged CONTACTS_REQUEST_CODE.
				HttpRequestQueue.get(getContactsUrl(), handler, CONTACTS_REQUEST_CODE);
			} catch (JSONException e) {
				DebugLog.error(e.toString());
			}
		} else {
			Toast.makeText(this, "您还没有登录", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, LoginActivity.class));
		}
	}
	
	
	
	public String getContactsUrl() {
		return String.format(AppConfig.REBATE_RECORD_USER_LIST_URL, identificationCode);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.choose_addressee:
			addresseeDialog.show(getSupportFragmentManager(), null);
			break;
		case R.id.barback2:
			finish();
			break;
		case R.id.barOk2:
			
			if(!canSend){
				Toast.makeText(WriteLetterActivity.this, "内容不能有空", Toast.LENGTH_SHORT).show();
			}else{
				String addressee = addresseeEdit.getText().toString().trim();
				String title = titleEdit.getText().toString().trim();
				String content = contentEdit.getText().toString().trim();
				
				if (validateLetter(addressee, title, content)) {
					// A set messageGuid means reply mode: only UserId, MsgId and the content are
					// posted, so the validated title and addressee are not sent.
					if (messageGuid != null) {
						// 发送回复
						progressDialog = ProgressDialogFragment.newInstance(null, "正在发送...", true);
						progressDialog.show(getSupportFragmentManager(), "In Reply");
						Map<String, String> params = new HashMap<String, String>();
						params.put("UserId", userId);
						params.put("MsgId", messageGuid);
						params.put("ReplyContent", content);
						errorMessage = "回复失败！"; 
						HttpRequestQueue.post(getReplyUrl(), params, handler, SEND_REQUEST_CODE);
					} else {
						// 发送新信件
						progressDialog = ProgressDialogFragment.newInstance(null, "正在发送...", true);
						progressDialog.show(getSupportFragmentManager(), "sending");
						Map<String, String> map = new HashMap<String, String>();
						
						System.out.println("sendContact"+userId);
						System.out.println("receiver"+ addressee);
						System.out.println("theme"+title);
						System.out.println("content"+content);
						
						map.put("sendContact", userId);   //发件人
						map.put("receiver", addressee);   //收件人
						map.put("theme", title);          //主题
						map.put("content", content);      //内容
						errorMessage = "发送失败！";
						HttpRequestQueue.post(getSendUrl(), map, handler, SEND_REQUEST_CODE);
					}
				} else {
					// A failed check has already shown its own toast, and this generic one follows
					// it.
					Toast.makeText(this, "内容不能有空", Toast.LENGTH_SHORT).show();
				}
			 }
			 break;
			}
		}

	
	private String getSendUrl() {
		
		return AppConfig.ADD_MESSAGE_URL;
	}
	
	private String getReplyUrl() {
		
		return AppConfig.RECEIVED_REPLY_MSG_URL;
	}
	
	/**
	 * Returns false at the first empty field in the order addressee, title, content, and shows one
	 * toast for that field.
	 */
	private boolean validateLetter(String addressee, String title,
			String content) {
		boolean valid = true;

		if (addressee == null || addressee.equals("")) {
			Toast.makeText(this, "联系人不能为空！", Toast.LENGTH_LONG).show();
			valid = false;
		} else if (title == null || title.equals("")) {
			Toast.makeText(this, "标题不能为空！", Toast.LENGTH_LONG).show();
			valid = false;
		} else if (content == null || content.equals("")) {
			Toast.makeText(this, "内容不能为空！", Toast.LENGTH_LONG).show();
			valid = false;
		}

		return valid;
	}
	
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		switch (v.getId()) {

		case R.id.et_Addressee:
			
			// Typing an addressee blocks sending until the name has been checked after focus
			// leaves.
			if (hasFocus) {
				canSend = false;
				sendButton.setEnabled(false);
			} else {
				String addressee = addresseeEdit.getText().toString().trim();
				
				// An empty addressee re-enables sending without a server check; on send,
				// validateLetter then rejects it with the empty-contact toast.
				if (addressee == null || addressee.equals("")) {
					canSend = true;
					sendButton.setEnabled(true);
					return;
				}
				
				// Sending stays disabled while the name is being checked; in this class only a
				// later focus change or onItemSelected enables it again.
				canSend = false;
				sendButton.setEnabled(false);
				progressDialog = ProgressDialogFragment.newInstance(null, "正在验证用户...", true);
				progressDialog.show(getSupportFragmentManager(), "commiting");		
				
				HttpRequestQueue.get(getValidateUserUrl(addressee), handler, VALIDATE_USER_REQUEST_CODE);
			}
			break;

		}

	}
	
	/**
	 * UTF-8 encoding keeps names with spaces or non-ASCII characters valid in the query, so "a b"
	 * becomes "a+b"; if encoding failed, the raw name would be used.
	 */
	public String getValidateUserUrl(String userName) {

		// 用户名作为查询参数需要编码
		String encodedName = userName;
		if (userName != null) {
			try {
				encodedName = URLEncoder.encode(userName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				DebugLog.error(e.toString());
			}
		}
		return String.format(AppConfig.VALIDATE_USER_EXISTS_URL, encodedName);
	}

	/**
	 * A name picked from the dialog enables sending at once, with no server check.
	 */
	@Override
	public void onItemSelected(String userName) {
		addresseeEdit.setText(userName);
		canSend = true;
		sendButton.setEnabled(true);
	}

	


	
}
