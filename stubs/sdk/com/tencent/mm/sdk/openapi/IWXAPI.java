// Stand-in for the WeChat SDK: the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI
{
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
