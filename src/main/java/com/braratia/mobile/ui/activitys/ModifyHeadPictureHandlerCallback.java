/*
 * Processes the upload result for ModifyHeadPictureActivity, where a REQUEST_UPLOAD message
 * carries either the server's JSON text or the exception that the request raised. On success the
 * new photo path goes into the application's user data, is saved, and the activity closes. On
 * failure the user gets an error prompt. In every REQUEST_UPLOAD case the activity's progress
 * dialog is dismissed at the end.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

/**
 * 更换头像页面消息处理器
 */
class ModifyHeadPictureHandlerCallback implements Handler.Callback {
	
	// 所属Activity
	final ModifyHeadPictureActivity activity;
	
	/**
	 * 构造方法
	 */
	ModifyHeadPictureHandlerCallback(ModifyHeadPictureActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		switch (msg.what) {
		
		case ModifyHeadPictureActivity.REQUEST_UPLOAD:
	
			// 向日志打印请求返回的数据
			DebugLog.info(msg.obj.toString());
	
			if (msg.obj instanceof String) {
	
				// 请求返回有错误，按网络错误提示用户重试
				String error = null;
	
				try {
	
					// 解析JSON格式的字符串，可能会发生异常
					JSONObject jsonObject = CommonUtils.parseJsonObject((String) msg.obj);
					
					// A reply such as {"code":0,"data":{"memPhoto":...}} counts as success; any
					// non-zero code shows the failure prompt and leaves the page open.
					int code = jsonObject.getInt("code");
	
					if (code == 0) {
	
						// 修改成功
						String memPhoto = jsonObject.getJSONObject("data").getString("memPhoto");
						DZMRApplication.instance.setMemPhoto(memPhoto);
						
						// 保存用户资料
						DZMRApplication.instance.saveUserInfo();
						
						Toast.makeText(activity, "修改成功！", Toast.LENGTH_LONG).show();
						
						activity.finish();
						
					}else {
						CommonUtils.showNetworkError(activity, "修改失败！", "修改失败！");
					}					
				
				} catch (Exception e) {
					String exceptionText = e.toString();
					if (!TextUtils.isEmpty(error)) {
						CommonUtils.showNetworkError(activity, "修改失败！", exceptionText);
					}
	
					// 向日志打印错误信息
					DebugLog.error(e.toString());
				}
			} else if (msg.obj instanceof Exception) {
	
				// 请求出现异常，按网络错误提示用户重试
				String error = ((Exception) msg.obj).getMessage();
	
				// 界面提示网络错误
				if (!TextUtils.isEmpty(error)) {
					CommonUtils.showNetworkError(activity, "修改失败！", error);
				}
			}
			
			// 关闭进度对话框
			activity.progressDialog.dismiss();			
			
			break;
		}
		
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}
}
