/*
 * Opens the account-security sub-pages from a list: the tapped row's position picks which activity
 * to start, with the owning AccountSecurityActivity as the launch context.
 */
package com.braratia.mobile.ui.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 账户安全页面菜单项点击事件监听器
 */
class AccountSecurityItemClickListener implements AdapterView.OnItemClickListener {

	// 所属Activity
	final AccountSecurityActivity activity;

	/**
	 * 构造方法
	 */
	AccountSecurityItemClickListener(AccountSecurityActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Position is the row index, so row 0 must stay the password entry and row 1 the phone
		// entry; any other row does nothing.
		switch (position) {

		case 0:
			// 修改密码页面启动Intent
			Intent intent1 = new Intent(activity, ChangePasswordActivity.class);
			activity.startActivity(intent1);
			break;

		case 1:
			// 手机验证页面启动Intent
			Intent intent2 = new Intent(activity,
					PhoneVerificationActivity.class);
			activity.startActivity(intent2);
			break;
		}
	}
}
