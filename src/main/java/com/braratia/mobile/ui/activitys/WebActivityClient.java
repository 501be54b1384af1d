/*
 * Keeps link navigation inside the web screen's WebView: each requested URL is loaded into the
 * same view, and true is returned so the WebView does not handle the URL itself.
 */
package com.braratia.mobile.ui.activitys;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebActivityClient extends WebViewClient {

	final WebActivity activity;
	
	WebActivityClient(WebActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
	}
}
