/*
 * Menu screen for the recommendation reward center: two text entries are shown through
 * ImageTextAdapter, taps go to RecommendRewardItemClickListener, and the back button finishes the
 * activity.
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

public class RecommendRewardCenterActivity extends Activity implements
		View.OnClickListener {

	Button backButton;
	TextView titleView;
	ListView listView;

	/**
	 * Labels in list order, from position 0, as the item click listener receives them.
	 */
	private Object[] menuItems = {"推荐列表","奖励查询"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommendrewardcenter);
		backButton = (Button) findViewById(R.id.barback1);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle1);
		titleView.setText("推荐奖励中心");
		listView = (ListView) findViewById(R.id.list_recommendrewardcenter);
		// The false and 1 arguments are passed to ImageTextAdapter unchanged; RecordActivity
		// passes -1 in the last place.
		listView.setAdapter(new ImageTextAdapter(this, menuItems, false,1));
		listView.setOnItemClickListener(new RecommendRewardItemClickListener(this));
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
