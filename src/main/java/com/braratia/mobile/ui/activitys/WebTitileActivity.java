/*
 * Web page viewer with a title bar: it shows the "title" extra as the bar title and loads the
 * "url" extra in a JavaScript-enabled WebView whose navigation WebTitleActivityClient handles; the
 * bar's back button closes the activity.
 */
package com.braratia.mobile.ui.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.braratia.mobile.R;

/**
 * Web页面启动Activity
 */
public class WebTitileActivity extends Activity implements View.OnClickListener {

	Button barBackButton;
	TextView titleText;

	/**
	 * Suppresses lint warnings for enabling JavaScript and for calls newer than the minimum API,
	 * such as removeJavascriptInterface.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_title);
		// Both extras are read from one Bundle, which is null if the intent carries no extras; a
		// missing "title" makes getString return null, and the bar title is then empty.
		Bundle params = getIntent().getExtras();
		String url = params.getString("url");
		String title=params.getString("title");
		barBackButton = (Button) findViewById(R.id.barback1);
		barBackButton.setOnClickListener(this);
		// 标题栏
		titleText = (TextView) findViewById(R.id.bartitle1);
		titleText.setText(title);
		
		// WebView控件
		WebView myWebView = (WebView) findViewById(R.id.webview_web_title);
	
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.removeJavascriptInterface("accessibility");
		myWebView.removeJavascriptInterface("accessibilityTraversal");
		myWebView.setWebChromeClient(new WebChromeClient());		
		myWebView.setWebViewClient(new WebTitleActivityClient(this));
		myWebView.loadUrl(url);
		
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
