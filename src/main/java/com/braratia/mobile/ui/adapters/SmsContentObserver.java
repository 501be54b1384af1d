/*
 * Watches an SMS content URI and, on each change, looks for a recent message from the configured
 * sender and extracts a verification code from it. querySms selects message bodies from the last
 * 60 seconds, newest first, and reads only the top row. It sends the code returned by
 * CommonUtils.findVerificationCode to the handler as a message whose what is -1. The same handler
 * is given to the superclass for delivering change callbacks.
 */
package com.braratia.mobile.ui.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.braratia.mobile.utils.AppConfig;
import com.braratia.mobile.utils.CommonUtils;

public class SmsContentObserver extends ContentObserver {
	Handler handler;
	Context context;

	public SmsContentObserver(Context context, Handler handler) {
		super(handler);
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		querySms();
	}

	/**
	 * Reads the newest matching message from the last 60 seconds, pulls a code from its body and
	 * posts it to the handler as message -1.
	 */
	public void querySms() {
		ContentResolver contentresolver = context.getContentResolver();
		String[] projection = new String[] { "body" };

		// 只查询最近一分钟内来自指定号码的短信
		String whereclause = " address like '" + AppConfig.SMS_CODE_SENDER + "' and date >  " + (System.currentTimeMillis() - 60 * 1000);
		Cursor cursor = contentresolver.query(AppConfig.SMS_URI, projection, whereclause, null, "date desc");

		// Only the first row, the newest by "date desc", is read; with no match, nothing is sent.
		if (cursor != null && cursor.moveToNext()) {

			
			String verifyCode = CommonUtils.findVerificationCode(cursor.getString(cursor.getColumnIndex("body")));
			
			Message msg = new Message();
			msg.what = -1;
			msg.obj = verifyCode;
			handler.sendMessage(msg);
		}
		// The cursor is closed whether or not a message matched.
		if (cursor != null) {
			cursor.close();
		}

	}
}
