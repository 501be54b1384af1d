/*
 * Wallet page: a back button that closes the activity and a two-row list built from menuItems,
 * whose taps go to WalletItemClickListener.
 */
package com.braratia.mobile.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.mobile.R;
import com.braratia.mobile.ui.adapters.ImageTextAdapter;

/**
 * 钱包页面
 */
public class WalletActivity extends Activity implements View.OnClickListener {

	// 界面控件
	Button barBackButton;
	TextView titleText;
	ListView walletList;
	
	/**
	 * Entries alternate drawable id and label, two slots per row. The top-up row comes first at
	 * position 0 and the withdraw row at 1, so reordering the pairs changes the positions the
	 * click listener receives.
	 */
	private Object[] menuItems = {
		R.drawable.chongzhi_pc, "充值",
		R.drawable.tixian_pc, "提现",
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_wallet);
		
		// 标题栏
		barBackButton = (Button) findViewById(R.id.barback1);
		barBackButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.bartitle1);
		titleText.setText("钱包");
		
		// 列表
		walletList = (ListView) findViewById(R.id.list_wallet);
		walletList.setAdapter(new ImageTextAdapter(WalletActivity.this, menuItems, true, -1));
		walletList.setOnItemClickListener(new WalletItemClickListener(WalletActivity.this));
	}
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		
		case R.id.barback1:
			finish();
			break;
		}
	}
}
