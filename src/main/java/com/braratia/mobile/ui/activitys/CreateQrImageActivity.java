/*
 * Shows the signed-in user's referral link as a QR code image. onCreate formats the user's
 * "IdentificationCode" into AppConfig.RECOMMEND_USER_URL and hands the link to
 * QrCodeHelper.createQrCode. With no user, it shows a toast and finishes the activity.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.QrCodeHelper;

import org.json.JSONException;

public class CreateQrImageActivity extends Activity implements View.OnClickListener {
	private Button backButton;
	private TextView titleView;
	private ImageView qrImageView;
	/**
	 * The link to encode; it stays null when no user is logged in or the code field cannot be
	 * read.
	 */
	String shareUrl;// 分享网址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createqrimage);

		backButton = (Button) findViewById(R.id.barback1);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle1);
		titleView.setText("推荐码");
		qrImageView = (ImageView) findViewById(R.id.sweepIV);

		if (DZMRApplication.userInfo != null) {
			try {
				shareUrl = String.format(AppConfig.RECOMMEND_USER_URL,
						DZMRApplication.userInfo.getString("IdentificationCode"));
			}
			catch (JSONException e) {
				DebugLog.error(e.toString());
			}
		}
		else {
			// 若未登录的，退到登录界面
			Toast.makeText(this, "您还没有登录！请先登录", Toast.LENGTH_LONG).show();
			finish();
		}

		// The bitmap is built once here from shareUrl; the numbers 300 and 50 are passed straight
		// to QrCodeHelper.
		qrImageView.setImageBitmap(QrCodeHelper.createQrCode(this, 300, 50,
				shareUrl));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback1:
			finish();
			break;
		}
	}
}
