// Stand-in for the WeChat SDK: the handle when WeChat is absent; registering succeeds, no request is ever sent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

final class AbsentWXAPI implements IWXAPI
{
	@Override
	public boolean registerApp(String appId)
	{
		return true;
	}

	// 没有安装微信：请求发不出去，没有人登录，也不会有回调
	@Override
	public boolean sendReq(BaseReq req)
	{
		return false;
	}
}
