/*
 * Handles the confirm button of the main page's exit dialog: stops the service named by the
 * application's serviceIntent, closes the main activity, and then dismisses the dialog.
 */
package com.braratia.mobile.ui.activitys;

import android.content.DialogInterface;

import com.braratia.mobile.DZMRApplication;

/**
 * 主页面退出对话框"确定"按钮点击事件监听器
 */
class MainExitDialogListener implements DialogInterface.OnClickListener {

	// 所属Activity
	final MainActivity mainActivity;

	/**
	 * 构造方法
	 */
	MainExitDialogListener(MainActivity mainActivity) {

		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// DZMR应用实例
		DZMRApplication app = DZMRApplication.instance;
		// 停止后台服务
		mainActivity.stopService(app.serviceIntent);			
		mainActivity.finish();
		
		dialog.dismiss();
	}
}
