/*
 * Shows an account-security screen with a single-row list, whose row clicks go to
 * AccountSecurityItemClickListener. The title-bar back button closes the screen.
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

public class AccountSecurityActivity extends Activity implements View.OnClickListener {
	
	Button backButton;
	TextView titleView;
	/**
	 * Row labels handed to ImageTextAdapter; the list shows one row per element, in this order.
	 */
	private Object[] items = { "修改密码" };
	ListView listView;
	ImageTextAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_accountsecurity);
		adapter = new ImageTextAdapter(this, items, false,-1);
	    
	    backButton=(Button)findViewById(R.id.barback1);
	    backButton.setOnClickListener(this);
	    
	    titleView = (TextView) findViewById(R.id.bartitle1);
	    titleView.setText("账户安全");
	    
	    listView = (ListView)findViewById (R.id.list_accountsecurity);
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(new AccountSecurityItemClickListener(this));
	    
	}
	
	@Override
	public void onClick(View view) {
	    switch (view.getId()) {
	    // Only the back button is routed here; any other view id does nothing.
	    case R.id.barback1:
	        finish();
	        break;
	    }
	}

}
