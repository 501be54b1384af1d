/*
 * Shows an event image loaded from the "url" extra, with a close button. A background thread
 * running EventFinishRunnable is started in onCreate and interrupted in onDestroy.
 */
package com.braratia.mobile.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.braratia.mobile.R;
import com.braratia.mobile.utils.ViewImageLoader;

/**
 * 活动图片页：显示活动图片（extra "url"），10秒后自动关闭
 */
public class EventActivity extends Activity implements View.OnClickListener {
	Button closeButton;
	ImageView eventImage;
	ViewImageLoader imageLoader;
	Thread finishThread; // 10秒后关闭本页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event);
		closeButton = (Button) findViewById(R.id.btn_close_event_activity);
		closeButton.setOnClickListener(this);
		eventImage = (ImageView) findViewById(R.id.iv_event_activity);
		imageLoader = new ViewImageLoader(this);
		imageLoader.loadImageUrl(eventImage, getIntent().getStringExtra("url"));
		// The runnable is given this activity, so the thread holds a reference to it until the
		// thread ends or is interrupted.
		finishThread = new Thread(new EventFinishRunnable(this));
		finishThread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close_event_activity:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 已关闭时不再等待
		finishThread.interrupt();
	}
}
