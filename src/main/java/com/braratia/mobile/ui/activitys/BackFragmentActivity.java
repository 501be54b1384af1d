/*
 * Base FragmentActivity that locks its screens to portrait, gives views a goBack click handler and
 * can open the system share chooser with a subject and formatted text.
 */
package com.braratia.mobile.ui.activitys;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/** 
 * 带有返回功能的Activity
 */
public class BackFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Public with a single View parameter, so a layout can bind it as an onClick handler.
	 */
	public void goBack(View view) {
		this.finish();
	}
	
	public void share (String subject, String content, String fromSrc, int type) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (type == 1) {
			intent.setType("text/plain"); // 纯文本
		} else {
			intent.setType("image/*");
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, String.format("%s  ---信息源自《示例商城》 %s", content, fromSrc));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, content));
	}
}
