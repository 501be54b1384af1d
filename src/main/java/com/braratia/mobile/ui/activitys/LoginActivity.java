/*
 * Collects a phone number and password and checks them in validateInput. On success it shows a
 * progress dialog and posts the phone number, plus the Md5StringUtil.md5 result of the password,
 * to the login URL through HttpRequestQueue, tagged with REQUEST_CODE for handler. The other
 * title-bar buttons and the link only navigate: back finishes, the right bar button opens
 * RegisterActivity and the forgot-password link opens FindPwdActivity.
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

import com.braratia.mobile.R;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.HttpRequestQueue;
import com.braratia.mobile.utils.Md5StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Token sent with the login post so its reply can be told apart in the handler.
     */
    protected static final int    REQUEST_CODE   = 1;
    /**
     * Wraps a LoginHandler built with this activity; login replies queued with this handler are
     * processed there.
     */
    private Handler               handler        = new Handler(new LoginHandler(this));
    ProgressDialogFragment        progressDialog;

    Button                        backButton;                                           // 返回按钮
    Button                        registerButton;                                        // 注册按钮
    Button                        loginButton;                                          // 登录按钮
    TextView                      forgetPwdView;                                        // 找回密码按钮
    EditText                      phoneEdit;                                            // 手机号输入框
    EditText                      passwordEdit;                                         // 密码输入框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initViews();
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        backButton = (Button) findViewById(R.id.barback2);
        backButton.setOnClickListener(this);
        registerButton = (Button) findViewById(R.id.barOk2);
        // The shared title bar's right button serves as the register button here, so its text is
        // replaced.
        findViewById(R.id.bartitle2_iv).setVisibility(View.VISIBLE);
        registerButton.setText("注册");
        registerButton.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.btn_login_login);
        loginButton.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_shoujihao_login);
        passwordEdit = (EditText) findViewById(R.id.et_mima_login);
        forgetPwdView = (TextView) findViewById(R.id.btn_ForgetPwd_login);
        forgetPwdView.setOnClickListener(this);
    }

    private String getLoginUrl() {
        return AppConfig.USER_LOG_URL;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_login: // 登录事件
                if (validateInput()) {
                    // Shown before the request is queued and kept in progressDialog.
                    progressDialog = ProgressDialogFragment.newInstance(null, "正在提交...", true);
                    progressDialog.show(getSupportFragmentManager(), "commiting");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("UserTel", phoneEdit.getText().toString().trim());
                    // Both values are trimmed the same way validateInput trimmed them, so the
                    // checked text is what gets sent; the password goes out only as its
                    // Md5StringUtil.md5 result.
                    params.put("UserPwd", Md5StringUtil.md5(passwordEdit.getText().toString().trim()));
                    HttpRequestQueue.post(getLoginUrl(), params, handler, REQUEST_CODE);
                }
                break;
            case R.id.btn_ForgetPwd_login: // 找回密码事件
                Intent intent = new Intent(LoginActivity.this, FindPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.barback2: // 返回事件
                finish();
                break;
            case R.id.barOk2: // 注册事件
                Intent intent_register = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent_register);
                break;
        }
    }

    /**
     * Checks in a fixed order and reports only the first problem: empty phone, then a phone
     * CommonUtils.isMobile rejects, then empty password. Each failure shows a toast and moves
     * focus to the field at fault. For example, a phone of only spaces trims to "" and gives the
     * empty-phone message even if the password is empty too.
     */
    public boolean validateInput() {
        boolean success = true;
        String phone = phoneEdit.getText().toString().trim();
        String psw = passwordEdit.getText().toString().trim();

        if (!phone.equals("")) {
            if (CommonUtils.isMobile(phone)) {
                if (psw.equals("")) {
                    Toast.makeText(LoginActivity.this, "密码不能为空！", Toast.LENGTH_LONG).show();
                    passwordEdit.requestFocus();
                    success = false;
                }
            } else {
                Toast.makeText(LoginActivity.this, "手机号格式不正确！", Toast.LENGTH_LONG).show();
                phoneEdit.requestFocus();
                success = false;
            }
        } else {
            Toast.makeText(LoginActivity.this, "手机号不能为空！", Toast.LENGTH_LONG).show();
            phoneEdit.requestFocus();
            success = false;
        }

        return success;
    }
}
