/*
 * Handles finished network responses on the cache's Handler. A successful string body is stored
 * under the bundled url and range through ResponseStore, then the listener receives the request's
 * token, or -100 when nothing was stored.
 */
package com.braratia.mobile.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class MessageHandler implements Handler.Callback {

	final ResourceCache owner;

	MessageHandler(ResourceCache resourceCache) {
		owner = resourceCache;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (owner.closed)
			return false;
		// 未成功加载时回调的令牌值
		int token = -100;
		int ret = CommonUtils.showNetworkErrorOnce(owner.context, msg.obj.toString());
		if (msg.obj instanceof String) {
			if (ret == 0) {
				Bundle bundle = msg.getData();
				token = bundle.getInt("token");
				int page = bundle.getInt("page");
				int pagesize = bundle.getInt("pagesize");
				// Page values win when both are nonzero, so page 3 with pagesize 20 gives start 40
				// and count 20.
				int start = page != 0 && pagesize != 0 ? (page - 1) * pagesize
						: bundle.getInt("start");
				int count = page != 0 && pagesize != 0 ? pagesize : bundle
						.getInt("count");
				String url = bundle.getString("url");
				owner.runDbOperation(new ResponseStore(this, url, start, count,
						msg));
			}
		}
		if (owner.listener != null)
			owner.listener.onLoaded(token);
		return false;
	}

}
