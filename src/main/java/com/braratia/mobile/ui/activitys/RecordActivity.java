/*
 * Menu screen listing three record entries through ImageTextAdapter, with taps sent to
 * RecordItemClickListener and the back button finishing the activity.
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

public class RecordActivity extends Activity implements View.OnClickListener {

	Button backButton;
	TextView titleView;
	ListView listView;

	/**
	 * Labels in list order, from position 0, as RecordItemClickListener receives them.
	 */
	private Object[] menuItems = {"积分", "消费记录", "我的评价记录"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the account security layout, so the list is found by that layout's id.
		setContentView(R.layout.activity_accountsecurity);
		backButton = (Button) findViewById(R.id.barback1);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle1);
		titleView.setText("记录");
		listView = (ListView) findViewById(R.id.list_accountsecurity);
		listView.setAdapter(new ImageTextAdapter(this, menuItems, false,-1));
		listView.setOnItemClickListener(new RecordItemClickListener(this));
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
