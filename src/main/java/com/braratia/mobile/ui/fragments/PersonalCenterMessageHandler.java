/*
 * Handler callback for the personal center page's two server replies, each arriving as a JSON
 * String or as an Exception. The member amount reply stores Amount in the fragment's balanceAmount
 * and shows it in the balance view. The rebate reply sets the static flag
 * BitmapUtil.hasUnreadRebate and refreshes the menu adapter. A reply takes effect only when its
 * code is 0, and parse failures are only logged.
 */
package com.braratia.mobile.ui.fragments;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.braratia.mobile.utils.BitmapUtil;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

class PersonalCenterMessageHandler implements Handler.Callback {

	final ViewPagerMainPersonalCenterFragment fragment;

	PersonalCenterMessageHandler(
			ViewPagerMainPersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case ViewPagerMainPersonalCenterFragment.REQUEST_MEMBER_AMOUNT:
			DebugLog.info(msg.obj
					.toString());
			if (msg.obj instanceof String) {
			
				try {
					JSONObject jsonObject = CommonUtils
							.parseJsonObject((String) msg.obj);
					// A missing "code" key or bad JSON throws into the catch below, which leaves
					// the balance text unchanged.
					int code = jsonObject.getInt("code");

					if (code == 0) {
						// An empty amount is shown as 0.
						fragment.balanceAmount = jsonObject.getString("Amount");

						if (fragment.balanceAmount.equals("")) {
							fragment.balanceView.setText("钱包余额：" + "0");
						} else {

							fragment.balanceView
									.setText("钱包余额：" + fragment.balanceAmount);
						}
					}
				} catch (Exception e) {
					DebugLog.info(e.toString());
				}
			} else if (msg.obj instanceof Exception) {
				String errorMessage = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(errorMessage)) {
					DebugLog.info(msg
							.obj.toString());
				}

			}
			break;
		case ViewPagerMainPersonalCenterFragment.REQUEST_REBATE:
			DebugLog.info(msg.obj
					.toString());
			if (msg.obj instanceof String) {
				try {
					JSONObject jsonObject = CommonUtils
							.parseJsonObject((String) msg.obj);
					int code = jsonObject.getInt("code");
					// "message" is read before code is checked, so a reply without it is logged as
					// an error even when code is not 0.
					String message = jsonObject.getString("message");

					if (code == 0) {
						// Only the exact text "false" clears the flag; "true", "0" or any other
						// text sets it.
						if (message.equals("false")) {
							BitmapUtil.hasUnreadRebate = false;
						} else {
							BitmapUtil.hasUnreadRebate = true;
						}
						// The menu is redrawn so that it picks up the new enabled value.
						fragment.menuAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					DebugLog.error(e.toString());					
				}
			} else if (msg.obj instanceof Exception) {
				String errorMessage = ((Exception) msg.obj).getMessage();
				TextUtils.isEmpty(errorMessage);

			}
			break;
		}

		return false;
	}
}
