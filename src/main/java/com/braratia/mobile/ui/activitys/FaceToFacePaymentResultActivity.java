/*
 * Shows the result of a face-to-face payment from values in the launching intent. A "code" of "0"
 * gets the success icon and colour; any other non-empty code gets the error icon and colour. Both
 * show the intent's message, payer name and amount. A missing or empty code shows a toast and
 * closes the screen.
 */
package com.braratia.mobile.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.R;

public class FaceToFacePaymentResultActivity extends Activity implements
		View.OnClickListener {
	Button backButton;
	TextView titleView;

	TextView statusView, payerView, amountView;
	ImageView statusImage;

	/**
	 * All four come from intent string extras and may be null; only resultCode is checked before
	 * use.
	 */
	String resultCode;
	String payerName;
	String resultMessage;
	String amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facetofacepaymentresult);

		resultCode = getIntent().getStringExtra("code");
		payerName = getIntent().getStringExtra("username");
		resultMessage = getIntent().getStringExtra("message");
		amount = getIntent().getStringExtra("amount");

		backButton = (Button) findViewById(R.id.barback1);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle1);
		titleView.setText("支付结果");

		statusView = (TextView) findViewById(R.id.tv_flag_paymentresultv);
		payerView = (TextView) findViewById(R.id.tv_name_paymentresult_face);
		amountView = (TextView) findViewById(R.id.tv_money_paymentresult_face);
		statusImage = (ImageView) findViewById(R.id.iv_flag_paymentresult_face);

		if (resultCode != null && !resultCode.equals("")) {
			// Only "0" counts as success; a code such as "1" takes the error branch with the same
			// text layout.
			if (resultCode.equals("0")) {
				// 支付成功时的显示
				statusImage.setImageResource(R.drawable.successful_pay);
				statusView.setText(resultMessage);
				statusView.setTextColor(getResources().getColor(
						R.color.successful_pay));
				payerView.setText("对方帐户：" + payerName);
				// The amount is shown as sent, so "12.50" appears as 金额：￥12.50元.
				amountView.setText("金额：￥" + amount + "元");
			}
			else {
				statusImage.setImageResource(R.drawable.error_pay);
				statusView.setText(resultMessage);
				statusView
						.setTextColor(getResources().getColor(R.color.error_pay));
				payerView.setText("对方帐户：" + payerName);
				amountView.setText("金额：￥" + amount + "元");
			}
		}
		else {
			Toast.makeText(this, "获取支付结果失败", Toast.LENGTH_LONG).show();
			// Closes at once, since there is no result to show.
			finish();
		}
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
