/*
 * Keeps link navigation inside the titled web screen's WebView: each URL is loaded into the same
 * view, and true is returned so the WebView does not handle it itself.
 */
package com.braratia.mobile.ui.activitys;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebTitleActivityClient extends WebViewClient {

	final WebTitileActivity activity;
	
	WebTitleActivityClient(WebTitileActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
	}
}
