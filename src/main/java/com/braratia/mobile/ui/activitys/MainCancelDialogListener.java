/*
 * Handles the cancel button of the main page's exit dialog by only dismissing the dialog, so the
 * main activity stays open and nothing else changes.
 */
package com.braratia.mobile.ui.activitys;

import android.content.DialogInterface;

/**
 * 主页面退出对话框"取消"按钮点击事件监听器
 */
class MainCancelDialogListener implements DialogInterface.OnClickListener {

	// 所属Activity
	final MainActivity mainActivity;

	/**
	 * 构造方法
	 */
	MainCancelDialogListener(MainActivity mainActivity) {

		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// 取消对话框
		dialog.dismiss();
	}
}
