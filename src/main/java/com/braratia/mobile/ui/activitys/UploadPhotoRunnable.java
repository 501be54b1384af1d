/*
 * Starts the avatar upload for ModifyHeadPictureActivity. When run, it reads the activity's
 * current userId and userTypeName into UserId and TypeName form fields, then launches a new
 * UploadThread with them and the file, so the upload does not happen on the thread that runs this.
 */
package com.braratia.mobile.ui.activitys;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传头像线程
 */
class UploadPhotoRunnable implements Runnable {
	
	// 与Activity相关变量
	final ModifyHeadPictureActivity activity;
	
	private final File uploadFile;
	
	/**
	 * 构造上传线程
	 */
	UploadPhotoRunnable(ModifyHeadPictureActivity activity, File uploadFile) {
		
		this.activity = activity;
		this.uploadFile = uploadFile;
	}
	
	@Override
	public void run() {
		
		// 请求参数
		Map<String, String> textParams = new HashMap<String, String>();
		textParams.put("UserId", activity.userId);
		textParams.put("TypeName", activity.userTypeName);
		
		// 启动上传文件线程
		activity.new UploadThread(uploadFile, textParams).start();
	}
}
