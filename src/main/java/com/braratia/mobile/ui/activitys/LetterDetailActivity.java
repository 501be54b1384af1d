/*
 * Shows one inbox message: the message id arrives as the "Guid" intent extra, and loadDetail asks
 * ResourceCache for the response at the detail URL. A response that arrives through onLoaded under
 * REQUEST_LOAD is parsed the same way. When "code" is "0", either path hands the "date" object to
 * showDetail, which fills the views and stores the fields that onClick forwards to
 * WriteLetterActivity as a reply. The progress dialog opened in onCreate stays up until one of
 * these paths dismisses it.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.R;
import com.braratia.mobile.ui.dialogs.CustomProgressDialog;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.ResourceCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收件箱--消息详情页
 */
public class LetterDetailActivity extends Activity implements View.OnClickListener, ResourceCache.LoadListener {
    /**
     * 300 in all; loadDetail and onLoaded pass this same value with the same URL, so both read one
     * cache entry.
     */
    private static final int CACHE_TIME              = 5 * 60; // 缓存时间
    /**
     * Token handed to getFirstValueOrLoad and matched in onLoaded's switch to pick out this
     * request's callback.
     */
    private static final int REQUEST_LOAD            = 0x01;

    private ResourceCache         requestHelper;     // 网络请求助手类
    Button                        backButton;        // 返回按纽
    Button                        okButton;          // 确定按纽
    CustomProgressDialog    progressDialog;    // 进度对话框
    TextView                      titleView;         // 活动标题

    TextView                      addresseeView;         //收件人
    TextView                      timeView;             //时间
    TextView                      contentView;              //内容

    String guid;                                                //消息id
    String title;
    String responseText;                                 // 响应字符串
    JSONObject resultJson, dataJson;                           // 响应业务数据
    /**
     * nickName stays null until showDetail has read it, and onClick uses that as its test that a
     * reply can be written.
     */
    String userName, nickName;              //推送人用户名和昵称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letterdetail);

        // 初始化控件
        progressDialog = CustomProgressDialog.create(this);
        progressDialog.showDialog();
        // Made non-cancelable, so the dialog only goes away when a load or parse path dismisses
        // it.
        progressDialog.setCancelable(false);
        requestHelper = new ResourceCache(this, this);
        backButton = (Button) findViewById(R.id.barback2);
        okButton = (Button) findViewById(R.id.barOk2);
        titleView = (TextView) findViewById(R.id.bartitle2_tv);
        addresseeView = (TextView) findViewById(R.id.tv_Addressee);
        timeView = (TextView) findViewById(R.id.tv_time);
        contentView = (TextView) findViewById(R.id.tv_content);
        titleView.setText("收件箱");
        okButton.setText("回复");
        okButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Without this extra, guid is still null when getDetailUrl formats the request URL.
        if(getIntent().hasExtra("Guid")){
            guid = getIntent().getStringExtra("Guid");
        }

        loadDetail();
    }

    /**
     * 加载详情数据
     */
    public void loadDetail() {
        // A body returned here is shown at once; a body that later reaches onLoaded with
        // REQUEST_LOAD goes through the same parsing.
        responseText = requestHelper.getFirstValueOrLoad(getDetailUrl(), CACHE_TIME, REQUEST_LOAD);
        // An empty string and the literal text "null" both count as no data, and nothing more
        // happens here.
        if (responseText != null && !responseText.equals("") && !responseText.equals("null")) {
            try {
                resultJson = CommonUtils.parseJsonObject(responseText);
                if (resultJson.getString("code").equals("0")) {
                    // 成功且无错误信息
                    dataJson = resultJson.getJSONObject("date");
                    showDetail();
                }
            } catch (Exception e) {
                DebugLog.error(e.toString());
                progressDialog.dismissDialog();
            }
        }
    }

    /**
     * 填充数据到界面
     */
    public void showDetail() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismissDialog();
        }
        try {
            // guid is replaced by the response's MsgId, so the reply carries the server's id
            // rather than only the intent extra.
            guid = dataJson.getString("MsgId");
            nickName = dataJson.getString("nickName");
            userName = dataJson.getString("userName");
            // Shows the nickname with the user name in brackets; for example nickName "A" and
            // userName "a1" give "A(a1)".
            addresseeView.setText(nickName+"("+userName+")");
            title = dataJson.getString("title");
            // The title and the time share one view, on two lines.
            timeView.setText(title+"\n"+dataJson.getString("time"));
            contentView.setText(dataJson.getString("content"));
        } catch (JSONException e) {
            DebugLog.error(e.toString());
            // A missing key stops filling at that field; views set before it keep their text and
            // the error is reported to the user.
            CommonUtils.showNetworkError(LetterDetailActivity.this, "获取数据失败！", e.toString());
        }
    }

    /**
     * 处理按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.barback2:
                finish();
                break;
            case R.id.barOk2:
                // 回复消息（详情还没加载成功时没有可回复的信件）
                if (nickName == null)
                    break;
                Intent intent = new Intent(LetterDetailActivity.this,WriteLetterActivity.class);
                intent.putExtra("Guid",guid);
                intent.putExtra("Addressee",addresseeView.getText().toString());
                intent.putExtra("title",title);
                // An empty nickname sends the user name under "username"; otherwise the nickname
                // goes under "nikename", so exactly one of the two extras is set.
                if(nickName.equals(""))
                    intent.putExtra("username",userName);
                else
                    intent.putExtra("nikename",nickName);
                startActivity(intent);
                break;
        }
    }

    /**
     * 构造请求URL
     */
    public String getDetailUrl() {
        return String.format(AppConfig.RECEIVE_MSG_DETAIL_URL, guid);
    }

    /**
     * 处理来自 {@link ResourceCache} 的数据回调
     */
    @Override
    public void onLoaded(int token) {
        switch (token) {
            case REQUEST_LOAD:
                // Reads the loaded value for the same URL and cache time that loadDetail used.
                responseText = requestHelper.getFirstValueFrom(getDetailUrl(), CACHE_TIME);
                if (responseText != null && !responseText.equals("") && !responseText.equals("null")) {
                    try {
                        resultJson = CommonUtils.parseJsonObject(responseText);
                        if (resultJson.getString("code").equals("0")) {
                            // 成功且无错误信息
                            dataJson = resultJson.getJSONObject("date");
                            showDetail();
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismissDialog();
                            }
                            // A non-zero code shows the server's "message" text instead of the
                            // details.
                            Toast.makeText(LetterDetailActivity.this, resultJson.getString("message"), Toast.LENGTH_LONG)
                                    .show();
                        }
                    } catch (Exception e) {
                        progressDialog.dismissDialog();
                        // A body that fails to parse, or lacks "code", "date" or "message", ends
                        // in the same retry toast as the empty-body branch below.
                        Toast.makeText(LetterDetailActivity.this, "获取数据失败请重试", Toast.LENGTH_LONG).show();
                        DebugLog.error(e.toString());
                    }
                } else {
                    progressDialog.dismissDialog();
                    Toast.makeText(LetterDetailActivity.this, "获取数据失败请重试", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                // Any other token only closes the dialog.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismissDialog();
                }
                break;
        }
    }
}
