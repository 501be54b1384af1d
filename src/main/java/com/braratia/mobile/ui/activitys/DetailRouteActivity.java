/*
 * Lists a route's steps, one string per row, under a title taken from the launching intent. The
 * back button finishes the activity.
 */
package com.braratia.mobile.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.mobile.R;

import java.util.ArrayList;

public class DetailRouteActivity extends Activity implements
		View.OnClickListener {
	Button backButton;
	TextView titleView;

	ListView routeList;
	ArrayList<String> routes = new ArrayList<String>();
	String method = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailroute);

		// The list and the title are read only when both extras are present; if either is missing,
		// the list stays empty and the title blank.
		if (getIntent().hasExtra("route") && getIntent().hasExtra("method")) {
			routes = getIntent().getStringArrayListExtra("route");
			method = getIntent().getStringExtra("method");
		}

		// 获取控件对象
		routeList = (ListView) findViewById(R.id.lv_detailroute);

		backButton = (Button) findViewById(R.id.barback2);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle2_tv);
		titleView.setText(method);
		
		// 初始化listview
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, routes);
		routeList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback2:
			finish();
			break;
		}
	}
}
