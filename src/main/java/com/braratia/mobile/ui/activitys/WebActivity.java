/*
 * Web page viewer: it loads the URL from the "url" intent extra in a WebView with JavaScript on,
 * lets WebActivityClient handle page navigation, and closes through a separate back-button
 * listener.
 */
package com.braratia.mobile.ui.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import com.braratia.mobile.R;

public class WebActivity extends Activity {
	
	Button backButton;

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		// The launching intent must carry extras with "url", since getExtras returns null when
		// none were added.
		Bundle params = getIntent().getExtras();
		String url = params.getString("url");
		
		// WebView控件
		WebView myWebView = (WebView) findViewById(R.id.webview_web);
		myWebView.getSettings().setJavaScriptEnabled(true);
		// Removes the two JavaScript interfaces that the platform's accessibility support can add
		// to a WebView, before any page loads.
		myWebView.removeJavascriptInterface("accessibility");
		myWebView.removeJavascriptInterface("accessibilityTraversal");
		myWebView.setWebChromeClient(new WebChromeClient());
				
		myWebView.setWebViewClient(new WebActivityClient(this));
		myWebView.loadUrl(url);
		
		backButton = (Button) findViewById(R.id.btn_back_webview);
		backButton.setOnClickListener(new WebActivityCloseListener(this));
	}
}
